package com.ralvavik.school.features.teacherplan.presentation

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ralvavik.school.core.poll.SharedCall
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler of a plan file: images open in the image viewer, PDFs are downloaded and
 * shown in the PDF viewer, anything else is handed to an external app.
 */
class PlanFileViewsKtLambda1(
    private val kind: String?,
    private val showImage: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val pdfBusy: MutableState<Boolean>,
    private val progress: MutableState<Float>,
    private val error: MutableState<String?>,
    private val context: Context,
    private val url: String,
    private val fileName: String?,
    private val viewPdfDelegate: MutableState<Boolean>,
    private val downloadFailedMsg: String,
    private val cannotOpenMsg: String
) : Function0<Unit> {

    override fun invoke() {
        // Exact string match, so a null or unknown kind takes the external-app branch.
        if (kind == "image") {
            showImage.value = true
        } else if (kind == "pdf") {
            // Ignore taps while a download is already running.
            if (!pdfBusy.value) {
                // Set busy before launching so a second tap is ignored even before the coroutine
                // starts.
                pdfBusy.value = true
                progress.value = 0.0f
                // Clear the last progress and error so an earlier failure is not shown during this
                // attempt.
                error.value = null
                scope.launch(
                    block = PlanFileButtonOpenPdf(
                        context, url, fileName, progress, viewPdfDelegate, downloadFailedMsg, error, pdfBusy
                    )
                )
            }
        } else {
            // The busy flag is passed along, so external opens and PDF downloads share one flag.
            SharedCall.planFileButtonOpenWith(scope, pdfBusy, error, context, url, fileName, cannotOpenMsg)
        }
    }
}
