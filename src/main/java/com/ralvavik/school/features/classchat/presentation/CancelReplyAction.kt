/*
 * No-argument callable that forwards to the view model's cancelReply.
 */
package com.ralvavik.school.features.classchat.presentation

internal class CancelReplyAction(private val vm: ClassChatRoomViewModel) : () -> Unit {
    override fun invoke(): Unit {
        vm.cancelReply()
    }
}
