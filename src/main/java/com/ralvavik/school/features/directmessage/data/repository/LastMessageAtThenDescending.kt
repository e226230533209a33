/*
 * Adds a newest-first last-message-time tie-breaker to a chat comparator.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem

internal fun Comparator<DirectChatItem>.thenByLastMessageAtDescending(): Comparator<DirectChatItem> =
    Comparator { a, b ->
        val primary = this@thenByLastMessageAtDescending.compare(a, b)
        if (primary != 0) return@Comparator primary
        // Chats without a last message sort last.
        val aMs = a.lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE
        val bMs = b.lastMessageAt?.toEpochMilli() ?: Long.MIN_VALUE
        // Swapped arguments give descending order: 2000 against 1000 is negative, so the 2000 chat
        // sorts first, and two null times tie.
        compareValues(bMs, aMs)
    }
