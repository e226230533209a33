/*
 * Wraps the view model's refresh call as a no-argument function that can be passed as a callback.
 */
package com.ralvavik.school.features.chatcommon.presentation

private class MessageInfoRefreshActionTwo(
    private val viewModel: MessageInfoViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
