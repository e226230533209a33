/*
 * Binds one student row to the view model's setStudentComment, giving a callback that takes only
 * the comment text.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.StudentPickerRow

/** Per-student comment handler. */
internal class StudentCommentHandler(
    private val viewModel: CreateWeeklyReportViewModel,
    private val student: StudentPickerRow,
) : (String) -> Unit {
    /**
     * The text is forwarded as typed, with the studentId of the captured row.
     */
    override fun invoke(v: String) =
        viewModel.setStudentComment(student.studentId, v)
}
