package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.domain.model.GroupChatItem

/**
 * Falls back to a [second] string comparator on `name` when the [first]
 * comparator is neutral (0 returned). Used at the end of the sort chain.
 */
internal class NameTiebreakComparator(
    private val first: Comparator<GroupChatItem>,
    private val second: Comparator<String>,
) : Comparator<GroupChatItem> {

    override fun compare(a: GroupChatItem, b: GroupChatItem): Int {
        val r = first.compare(a, b)
        // A non-zero result from first is final; names only decide exact ties.
        if (r != 0) return r
        return second.compare(a.name, b.name)
    }
}
