/*
 * Shares a generated PDF through the system chooser, exposing it as a FileProvider content URI.
 * The file is consumed from state first, and any error is shown as a Toast instead of propagating.
 */
package com.ralvavik.school.features.missingsessions.presentation

import android.content.Intent
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

// Partage le pdfReady s'il existe.
fun CoroutineScope.shareMissingSessionsPdf(context: android.content.Context,
                                            uiState: androidx.compose.runtime.State<MsUiState>,
                                            model: MissingSessionsViewModel) {
    val file = uiState.value.pdfReady ?: return
    // Clearing pdfReady before the attempt means a failed share is not retried for the same file.
    model._state.update { it.copy(pdfReady = null) }
    try {
        // The authority must match a declared FileProvider, and getUriForFile throws if the file
        // lies outside its configured paths.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            // This flag lets the receiving app read the URI without storage permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(send, file.name))
    } catch (e: Throwable) {
        android.widget.Toast.makeText(
            context, e.message ?: "Cannot share PDF", android.widget.Toast.LENGTH_LONG,
        ).show()
    }
}
