package com.ralvavik.school.features.directmessage.data.repository

/**
 * Only the local row for messageId changes here.
 */
suspend fun deleteForEveryone(repository: DirectMessageRepository, messageId: Int) {
    // Sets the deleted flag on the local copy of the message.
    repository.dao.setDeleted(messageId, true)
}
