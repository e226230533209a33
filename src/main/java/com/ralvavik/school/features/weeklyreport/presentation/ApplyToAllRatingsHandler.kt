/*
 * Adapts the view model's applyToAll into a (RatingKey, Int) -> Unit callback with no per-student
 * binding.
 */
package com.ralvavik.school.features.weeklyreport.presentation

/** Apply-to-all-students handler. */
internal class ApplyToAllRatingsHandler(
    private val viewModel: CreateWeeklyReportViewModel,
) : (RatingKey, Int) -> Unit {
    /**
     * The rating key and value pass through unchanged.
     */
    override fun invoke(k: RatingKey, v: Int) =
        viewModel.applyToAll(k, v)
}
