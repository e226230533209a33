package com.ralvavik.school.features.directmessage.data.repository

/** Undo the tombstone set by [deleteForEveryone]. */
internal suspend fun DirectMessageRepository.restoreForEveryoneBlock(messageId: Int) {
    // Reverses deleteForEveryoneBlock by clearing the same flag on that message.
    dao.setDeleted(messageId, false)
}
