/*
 * Tap callback that copies the group's unread count, description and avatar URL into the shared
 * SelectedGroupHolder, then passes the group's id and name to onGroupTap.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem

internal class GroupInboxTapAction(
    private val g: GroupChatItem,
    private val onGroupTap: (Int, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Stash the group's metadata in the holder, then navigate.
        SelectedGroupHolder.unreadCount = g.unreadCount
        SelectedGroupHolder.description = g.description
        SelectedGroupHolder.avatarUrl = g.avatarUrl
        // This runs last, so the holder already has this group's values when onGroupTap runs.
        onGroupTap(g.chatGroupId, g.name)
    }
}
