package com.ralvavik.school.features.weeklyreport.presentation

/** The remembered submit-button action, delegating to the view model's submit. */
internal class SubmitAction(
    private val viewModel: CreateWeeklyReportViewModel,
) : () -> Unit {
    /**
     * SubmitSectionItem remembers this instance, so the button gets a stable callback.
     */
    override fun invoke() {
        viewModel.submit()
    }
}
