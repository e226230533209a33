/*
 * Orders group messages by createdAt, earliest first; compareValues ranks a null value before any
 * non-null one.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage

internal class CreatedAtComparator : Comparator<GroupMessage> {
    override fun compare(
        left: GroupMessage,
        right: GroupMessage,
    ): Int = compareValues(left.createdAt, right.createdAt)
}
