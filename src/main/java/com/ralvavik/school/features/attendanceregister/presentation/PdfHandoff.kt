package com.ralvavik.school.features.attendanceregister.presentation

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import java.io.File

/** Shares [file] as a PDF through the app's FileProvider; a failure is dropped. */
fun sharePdfFile(context: Context, file: File) {
    runCatching {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(Intent.createChooser(share, file.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/**
 * Hands a file a view model made ready to the "pdf_preview" route ([previewFile], through
 * [PdfPreviewHolder]) or to the share sheet ([pdfFile]), then calls [consume].
 */
@Composable
fun PdfHandoff(previewFile: File?, pdfFile: File?, title: String, onPreview: () -> Unit, consume: () -> Unit) {
    val context = LocalContext.current
    LaunchedEffect(previewFile, pdfFile) {
        if (previewFile != null) {
            PdfPreviewHolder.file = previewFile
            PdfPreviewHolder.title = title
            consume()
            onPreview()
        } else if (pdfFile != null) {
            consume()
            sharePdfFile(context, pdfFile)
        }
    }
}
