/*
 * Shows a full-width outlined button in a lazy list item that starts the given activity result
 * launcher. The launcher's result type is a nullable Uri, so whoever handles the result must cope
 * with a null. This class only launches the picker and never sees what comes back.
 */
package com.ralvavik.school.features.teacherplan.presentation

import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.localization.t

private class PickFileItem(private val pickFile: ManagedActivityResultLauncher<String, Uri?>) {
    @Composable
    fun LazyItemScope.Content() {
        OutlinedButton(
            // Any MIME type may be picked
            onClick = { pickFile.launch("*/*") },
            modifier = Modifier.fillMaxWidth(),
            content = {
                Icon(Icons.Default.AttachFile, contentDescription = null)
                Spacer(Modifier.size(8.dp))
                Text(t("Upload file"))
            }
        )
    }
}
