/*
 * Sorts senders by unread count, highest first, by comparing b against a, so 5 precedes 2.
 */
package com.ralvavik.school.features.support.data.repository

import com.ralvavik.school.features.support.domain.model.SupportSender

class CachedSendersUnreadDescending<T> : Comparator<SupportSender> {
    override fun compare(a: SupportSender, b: SupportSender): Int =
        b.unreadCount.compareTo(a.unreadCount)
}
