/*
 * Orders messages oldest first by createdAt, and compareValues places a null createdAt before any
 * non-null value.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.domain.model.SupportMessage

class ConversationCreatedAtAscending<T> : Comparator<SupportMessage> {
    override fun compare(a: SupportMessage, b: SupportMessage): Int = compareValues(a.createdAt, b.createdAt)
}
