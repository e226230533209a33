/*
 * Asks the DAO to delete the stored conversation between the two given user ids; nothing is
 * returned.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal suspend fun DirectMessageRepository.clearConversationBlock(
    meUserId: Int,
    otherUserId: Int,
) {
    dao.deleteServerConversation(meUserId, otherUserId)
}
