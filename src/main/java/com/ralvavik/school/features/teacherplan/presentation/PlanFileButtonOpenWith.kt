/*
 * Asks PlanFileOpener to open the file in another app. Any failed Result is turned into the
 * cannotOpenMsg error, and pdfBusy is cleared afterwards; the scope parameter is not used.
 */
package com.ralvavik.school.features.teacherplan.presentation

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Hands the file to an external app and reports a failure through [error].
 */
class PlanFileButtonOpenWith(
    private val context: Context,
    private val url: String,
    private val fileName: String?,
    private val cannotOpenMsg: String,
    private val error: MutableState<String?>,
    private val pdfBusy: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = PlanFileOpener.open(context, url, fileName)
        if (result.exceptionOrNull() != null) {
            error.value = cannotOpenMsg
        }
        pdfBusy.value = false
    }
}
