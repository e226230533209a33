package com.ralvavik.school.features.receipts.presentation

/** Retry action bound to kick the view-model. */
class RetryAction(private val viewModel: ReceiptsViewModel) : () -> Unit {
    /**
     * Retry reuses the refresh path; there is no separate retry call.
     */
    override fun invoke() {
        viewModel.refresh()
    }
}
