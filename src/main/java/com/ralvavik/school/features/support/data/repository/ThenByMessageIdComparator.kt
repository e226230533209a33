/*
 * Wraps another comparator and breaks its ties by ascending message id, so messages with equal
 * times always sort the same way; for example, ids 7 and 9 put 7 first.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.domain.model.SupportMessage

import kotlin.comparisons.compareValues

internal class ThenByMessageIdComparator(
    private val previous: Comparator<SupportMessage>,
) : Comparator<SupportMessage> {
    override fun compare(a: SupportMessage, b: SupportMessage): Int {
        val byCreatedAt = previous.compare(a, b)
        if (byCreatedAt != 0) return byCreatedAt
        return compareValues(a.messageId, b.messageId)
    }
}
