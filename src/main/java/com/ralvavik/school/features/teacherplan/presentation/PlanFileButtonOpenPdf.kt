/*
 * Runs as the coroutine that PlanFileViewsKtLambda1 launches for PDFs. It downloads through
 * downloadCached on the IO dispatcher and pipes each progress fraction into progress. On success
 * it publishes the file and title to PdfPreviewHolder and turns viewPdf on. On failure it sets the
 * error text instead. Either way it clears pdfBusy at the end.
 */
package com.ralvavik.school.features.teacherplan.presentation

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ralvavik.school.features.attendanceregister.presentation.PdfPreviewHolder.file
import com.ralvavik.school.features.attendanceregister.presentation.PdfPreviewHolder.title
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the PDF (reusing the cached copy) and opens it in the in-app viewer.
 */
class PlanFileButtonOpenPdf(
    private val context: Context,
    private val url: String,
    private val fileName: String?,
    private val progress: MutableState<Float>,
    private val viewPdf: MutableState<Boolean>,
    private val cannotLoadPdfMsg: String,
    private val error: MutableState<String?>,
    private val pdfBusy: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // runCatching also catches a CancellationException thrown by withContext, so a cancelled
        // download ends with the error shown and pdfBusy cleared.
        val result = runCatching {
            withContext(Dispatchers.IO) {
                downloadCached(url, fileName, context) { progress.value = it }
            }
        }
        result.onSuccess { downloaded ->
            file = downloaded
            // A null fileName falls back to "PDF", but a blank fileName is kept as the title.
            title = fileName ?: "PDF"
            viewPdf.value = true
        }
        if (result.exceptionOrNull() != null) {
            error.value = cannotLoadPdfMsg
        }
        // Clearing pdfBusy last re-opens the tap guard in PlanFileViewsKtLambda1, whatever the
        // outcome.
        pdfBusy.value = false
    }
}
