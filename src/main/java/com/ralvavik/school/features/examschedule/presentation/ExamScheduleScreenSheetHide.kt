/*
 * Lets callers hide the sheet by invoking this object from a coroutine, since hide suspends.
 */
package com.ralvavik.school.features.examschedule.presentation

import androidx.compose.material3.SheetState

/** Hides the sheet. */
class ExamScheduleScreenSheetHide(
    private val sheetState: SheetState,
) {
    suspend operator fun invoke() {
        sheetState.hide()
    }
}
