/*
 * Removes the stored conversation between the two given users through the DAO.
 */
package com.ralvavik.school.features.directmessage.data.repository

suspend fun clearConversation(repository: DirectMessageRepository, meUserId: Int, otherUserId: Int) {
    repository.dao.deleteServerConversation(meUserId, otherUserId)
}
