package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem

/**
 * Compares two [GroupChatItem]s by their [GroupChatItem.lastMessageAt] descending
 * when the [first] comparator is neutral; items without a last message sort last.
 * Follows [UnreadCountDescendingComparator] and precedes [NameTiebreakComparator]
 * in the sort chain.
 */
internal class LastMessageAtDescendingComparator(
    private val first: Comparator<GroupChatItem>,
) : Comparator<GroupChatItem> {

    override fun compare(a: GroupChatItem, b: GroupChatItem): Int {
        val r = first.compare(a, b)
        if (r != 0) return r
        // A missing timestamp maps to Long.MIN_VALUE, so it sorts after every real time; two
        // missing timestamps compare equal.
        return (b.lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE)
            .compareTo(a.lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE)
    }
}
