/*
 * Passes the fetched entities for one conversation to the dao's refreshConversationKeepingOlder in
 * a single call.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

internal suspend fun DirectMessageRepository.refreshConversationKeeping(
    meUserId: Int,
    otherUserId: Int,
    entities: List<DirectMessageEntity>,
) {
    dao.refreshConversationKeepingOlder(meUserId, otherUserId, entities)
}
