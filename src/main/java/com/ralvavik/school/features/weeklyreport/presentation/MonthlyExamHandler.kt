/*
 * Binds one student row to the view model's setMonthlyExam, giving a callback that takes only the
 * entered text.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.StudentPickerRow

/** Per-student monthly-exam handler. */
internal class MonthlyExamHandler(
    private val viewModel: CreateWeeklyReportViewModel,
    private val student: StudentPickerRow,
) : (String) -> Unit {
    /**
     * The raw string is forwarded without parsing, together with the captured row's studentId.
     */
    override fun invoke(v: String) =
        viewModel.setMonthlyExam(student.studentId, v)
}
