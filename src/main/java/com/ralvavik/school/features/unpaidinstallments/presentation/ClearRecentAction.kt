package com.ralvavik.school.features.unpaidinstallments.presentation

/**
 * Action that clears the recent-search history.
 */
internal class ClearRecentAction(
    private val viewModel: UnpaidInstallmentsViewModel,
) : () -> Unit {
    /**
     * Only forwards to the view model and keeps no state of its own.
     */
    override fun invoke() = viewModel.clearRecent()
}
