/*
 * Binds one chat to the view model's markRead, giving a no-argument callback that marks it read.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem

// Marks a chat as read.
internal class DmInboxMarkRead(
    private val vm: DmInboxViewModel,
    private val c: DirectChatItem,
) : () -> Unit {
    override fun invoke() {
        vm.markRead(c)
    }
}
