/*
 * Composable slots for the notice shown when a picked file is not sent: one shows the localized
 * message, and the other shows an OK button.
 */
package com.ralvavik.school.navigation

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ralvavik.school.localization.tr

/**
 * The remembered lambda is empty, so the button runs no action of its own.
 */
internal val pickedFileOldConfirmButton: @Composable () -> Unit = {
    TextButton(onClick = remember { {} }) { Text(tr("common.ok", "OK")) }
}

internal val pickedFileOldText: @Composable () -> Unit = {
    Text(tr(
        "chat.picked_file_old",
        "The phone gave an old version of this file, so it was not sent. Restart the phone, then pick it again.",
    ))
}
