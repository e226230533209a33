/*
 * Stores a bold "Save" label as a RowScope composable lambda under the common.save key.
 */
package com.ralvavik.school.features.chatcommon.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.ralvavik.school.localization.tr

/**
 * The receiver type fits row-based slots such as the content of a Material3 button.
 */
internal val memberTagDialogSaveText: @Composable RowScope.() -> Unit = {
    Text(
        text = tr("common.save", "Save"),
        fontWeight = FontWeight.Bold
    )
}
