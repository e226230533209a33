package com.ralvavik.school.features.directmessage.data.repository

/** Marks the cached message as deleted. */
internal suspend fun DirectMessageRepository.deleteForEveryoneBlock(messageId: Int) {
    // Keeps the row so restoreForEveryoneBlock can clear the flag again.
    dao.setDeleted(messageId, true)
}
