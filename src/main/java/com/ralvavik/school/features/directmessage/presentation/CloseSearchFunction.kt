/*
 * Wraps the view model so callers get a plain no-argument function that closes message search.
 */
package com.ralvavik.school.features.directmessage.presentation

/**
 * Function for `vm::closeSearch`: invokes [DirectMessageViewModel.closeSearch].
 */
internal class CloseSearchFunction(
    private val viewModel: DirectMessageViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.closeSearch()
    }
}
