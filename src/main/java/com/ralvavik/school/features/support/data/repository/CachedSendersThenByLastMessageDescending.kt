/*
 * Refines the wrapped comparator, breaking its ties by putting senders with newer last-message
 * times first.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.domain.model.SupportSender

class CachedSendersThenByLastMessageDescending<T>(
    private val previous: Comparator<SupportSender>,
) : Comparator<SupportSender> {
    override fun compare(a: SupportSender, b: SupportSender): Int {
        val primary = previous.compare(a, b)
        if (primary != 0) return primary
        // Operands are swapped for descending order, so 2000 precedes 1000, and a missing time
        // becomes Long.MIN_VALUE, so senders without one sort last.
        val ta = b.lastMessageTime?.toEpochMilli() ?: Long.MIN_VALUE
        val tb = a.lastMessageTime?.toEpochMilli() ?: Long.MIN_VALUE
        return ta.compareTo(tb)
    }
}
