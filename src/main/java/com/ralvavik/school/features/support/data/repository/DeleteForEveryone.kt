package com.ralvavik.school.features.support.data.repository

/**
 * Rollback for a delete-for-everyone: clears the local deleted mark of the message.
 */
suspend fun SupportRepository.rollbackDeleteForEveryone(messageId: Int) {
    // Only the local deleted mark is cleared, so no snapshot of the message is needed.
    dao.unmarkDeleted(messageId)
}
