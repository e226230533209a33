/*
 * Wraps the view model so callers get a plain no-argument function that cancels the current edit.
 */
package com.ralvavik.school.features.directmessage.presentation

/**
 * Function for `vm::cancelEdit`: invokes [DirectMessageViewModel.cancelEdit].
 */
internal class CancelEditFunction(
    private val viewModel: DirectMessageViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelEdit()
    }
}
