/*
 * Binds one chat to the view model's toggleArchive, giving a no-argument callback keyed by the
 * friend's user id.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem

// Toggles the archived state of a chat.
internal class DmInboxToggleArchive(
    private val vm: DmInboxViewModel,
    private val c: DirectChatItem,
) : () -> Unit {
    override fun invoke() {
        vm.toggleArchive(c.friendUserId)
    }
}
