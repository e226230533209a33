/*
 * Zero-argument callback that asks the view model to mark one group item as read, passing the
 * whole item.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem

internal class GroupInboxMarkReadAction(
    private val vm: GroupInboxViewModel,
    private val g: GroupChatItem
) : () -> Unit {
    override fun invoke() { vm.markRead(g) }
}
