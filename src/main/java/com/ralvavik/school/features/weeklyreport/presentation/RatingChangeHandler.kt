/*
 * Binds one student row to the view model's updateRating, giving a (RatingKey, Int) callback
 * scoped to that student.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import com.ralvavik.school.features.weeklyreport.domain.model.StudentPickerRow

/** Per-student rating-change handler. */
internal class RatingChangeHandler(
    private val viewModel: CreateWeeklyReportViewModel,
    private val student: StudentPickerRow,
) : (RatingKey, Int) -> Unit {
    /**
     * Adds the captured row's studentId ahead of the key and value.
     */
    override fun invoke(k: RatingKey, v: Int) =
        viewModel.updateRating(student.studentId, k, v)
}
