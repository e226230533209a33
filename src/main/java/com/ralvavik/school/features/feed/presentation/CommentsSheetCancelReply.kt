/*
 * Adapts CommentsViewModel.cancelReply into a no-argument callback that forwards the call.
 */
package com.ralvavik.school.features.feed.presentation

private class CommentsSheetCancelReply(
    private val viewModel: CommentsViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.cancelReply()
    }
}
