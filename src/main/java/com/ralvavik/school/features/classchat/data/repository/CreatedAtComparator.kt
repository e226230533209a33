/*
 * Orders chat messages by ascending createdAt; compareValues ranks a null createdAt before any
 * non-null one.
 */
package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage

class CreatedAtComparator : Comparator<ClassChatMessage> {
    override fun compare(a: ClassChatMessage, b: ClassChatMessage): Int =
        compareValues(a.createdAt, b.createdAt)
}
