/*
 * Binds one chat to onChatTap, giving a no-argument callback that passes the friend's user id and
 * name.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem

// Opens the chat with the item's friend.
internal class DmInboxOpenChat(
    private val onChatTap: (Int, String) -> Unit,
    private val c: DirectChatItem,
) : () -> Unit {
    override fun invoke() {
        onChatTap(c.friendUserId, c.friendName)
    }
}
