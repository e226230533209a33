/*
 * Wraps the view model's cancelReply as a no-argument callback object.
 */
package com.ralvavik.school.features.chatgroup.presentation

private class CancelReplyAction(private val viewModel: GroupRoomViewModel) : Function0<Unit> {
    override fun invoke() = viewModel.cancelReply()
}
