/*
 * Wraps the view model so callers get a plain no-argument function that cancels the pending reply.
 */
package com.ralvavik.school.features.directmessage.presentation

/**
 * Function for `vm::cancelReply`: invokes [DirectMessageViewModel.cancelReply].
 */
internal class CancelReplyFunction(
    private val viewModel: DirectMessageViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelReply()
    }
}
