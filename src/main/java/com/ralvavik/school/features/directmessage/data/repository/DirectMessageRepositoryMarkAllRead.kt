/*
 * Delegates marking the conversation between both users as read to the dao.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal suspend fun DirectMessageRepository.markReadBy(otherUserId: Int, meUserId: Int) {
    dao.markConversationReadBy(otherUserId, meUserId)
}
