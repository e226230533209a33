/*
 * Binds one student row to the view model's toggleFeedbackKey, yielding a callback that takes only
 * the feedback key.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.StudentPickerRow

/** Per-student feedback-chip toggle handler. */
internal class FeedbackKeyToggleHandler(
    private val viewModel: CreateWeeklyReportViewModel,
    private val student: StudentPickerRow,
) : (String) -> Unit {
    /**
     * The studentId comes from the row captured at construction, and the key is forwarded as
     * given.
     */
    override fun invoke(k: String) =
        viewModel.toggleFeedbackKey(student.studentId, k)
}
