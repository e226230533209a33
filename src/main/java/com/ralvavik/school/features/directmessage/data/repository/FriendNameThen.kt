/*
 * Adds a friend-name tie-breaker to a chat comparator, which the name comparator reaches only when
 * the receiver returns zero.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.domain.model.DirectChatItem

internal infix fun Comparator<DirectChatItem>.thenByFriendName(
    cmp: Comparator<String>,
): Comparator<DirectChatItem> = Comparator { a, b ->
    val r = this@thenByFriendName.compare(a, b)
    if (r != 0) r else cmp.compare(a.friendName, b.friendName)
}
