package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem

/**
 * Compares two [GroupChatItem]s by their [GroupChatItem.unreadCount] descending
 * (most unread first). Used as the first link of the inbox sort chain.
 */
internal class UnreadCountDescendingComparator : Comparator<GroupChatItem> {
    /**
     * Swapped arguments give descending order; compareTo, unlike subtraction, cannot overflow.
     */
    override fun compare(a: GroupChatItem, b: GroupChatItem): Int =
        b.unreadCount.compareTo(a.unreadCount)
}
