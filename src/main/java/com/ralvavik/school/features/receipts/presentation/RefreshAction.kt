package com.ralvavik.school.features.receipts.presentation

/** Refresh action bound to kick the view-model. */
class RefreshAction(private val viewModel: ReceiptsViewModel) : () -> Unit {
    /**
     * Retry uses the same call, so both only ask the view-model to refresh.
     */
    override fun invoke() {
        viewModel.refresh()
    }
}
