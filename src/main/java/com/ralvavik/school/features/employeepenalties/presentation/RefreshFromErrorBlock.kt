package com.ralvavik.school.features.employeepenalties.presentation

/** name: RefreshFromErrorBlock */
internal class RefreshFromErrorBlock(private val viewModel: EmployeePenaltyRewardViewModel) : () -> Unit {
    // refresh() returns a Job; the result is discarded
    override fun invoke() {
        // Same refresh as the top bar, kept as its own remembered instance.
        viewModel.refresh()
    }
}
