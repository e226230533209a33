package com.ralvavik.school.features.employeepenalties.presentation

/** name: RefreshFromTopBar */
internal class RefreshFromTopBar(private val viewModel: EmployeePenaltyRewardViewModel) : () -> Unit {
    // refresh() returns a Job; the result is discarded
    override fun invoke() {
        // Wrapped in a class so callers can remember one instance per view model.
        viewModel.refresh()
    }
}
