/*
 * Zero-argument callback that toggles one chat group's archive state in the view model, using the
 * group's id.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem

internal class GroupInboxArchiveAction(
    private val vm: GroupInboxViewModel,
    private val g: GroupChatItem
) : () -> Unit {
    override fun invoke() = vm.toggleArchive(g.chatGroupId)
}
