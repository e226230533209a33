/*
 * Returns the DAO's count of cached messages in the conversation between the two given users.
 */
package com.ralvavik.school.features.directmessage.data.repository

internal suspend fun DirectMessageRepository.countCachedBlock(meUserId: Int, otherUserId: Int): Int =
    dao.countConversation(meUserId, otherUserId)
