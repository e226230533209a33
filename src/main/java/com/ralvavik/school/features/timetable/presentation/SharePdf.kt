package com.ralvavik.school.features.timetable.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import kotlinx.coroutines.flow.update
import com.ralvavik.school.features.attendanceregister.presentation.PdfPreviewHolder.file as previewFile
import com.ralvavik.school.features.attendanceregister.presentation.PdfPreviewHolder.title as previewTitle

// Hand the generated PDF to the system: the in-app preview when requested, or a share/open
// chooser otherwise, backed by a FileProvider URI. Clears the pending file from VM state once used.
internal fun sharePdf(
    model: TimetableViewModel,
    onPreview: () -> Unit,
    state: MutableState<TimetableUiState>,
    pdfTitleFallback: String,
    context: Context,
) {
    val pdf = state.value.pdfFile ?: return
    // The pending file is cleared before it is handed off. pdfPreview and pdfTitle are still read
    // from the state snapshot afterwards.
    model._state.update { it.copy(pdfFile = null) }
    if (state.value.pdfPreview) {
        previewFile = pdf
        previewTitle = state.value.pdfTitle.ifBlank { pdfTitleFallback }
        onPreview()
        return
    }
    // Failures, such as getUriForFile rejecting a path outside the provider's configured roots,
    // are dropped without notice.
    runCatching {
        // The authority must match the FileProvider declared for this package.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", pdf)
        // A direct "open with" option offered next to the share targets.
        val open = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            // Lets the receiving app read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(
            Intent.createChooser(share, pdf.name).apply {
                // Lists the view intent in the chooser alongside the share targets.
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(open))
            },
        )
    }
}
