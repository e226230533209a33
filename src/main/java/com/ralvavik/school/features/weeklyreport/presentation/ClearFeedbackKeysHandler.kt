/*
 * Binds one student row to the view model's clearFeedbackKeys so the UI gets a parameterless
 * callback.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.StudentPickerRow

/** Per-student clear-feedback-chips handler. */
internal class ClearFeedbackKeysHandler(
    private val viewModel: CreateWeeklyReportViewModel,
    private val student: StudentPickerRow,
) : () -> Unit {
    /**
     * Only the row's studentId is passed, read from the row fixed at construction.
     */
    override fun invoke() = viewModel.clearFeedbackKeys(student.studentId)
}
