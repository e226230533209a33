/*
 * Binds one student row to the view model's setQuizScore, giving a callback that takes only the
 * entered text.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.StudentPickerRow

/** Per-student quiz-score handler. */
internal class QuizScoreHandler(
    private val viewModel: CreateWeeklyReportViewModel,
    private val student: StudentPickerRow,
) : (String) -> Unit {
    /**
     * The text is forwarded unparsed with the captured row's studentId.
     */
    override fun invoke(v: String) =
        viewModel.setQuizScore(student.studentId, v)
}
