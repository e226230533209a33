package com.ralvavik.school.features.directmessage.data.repository

/** Edits the text immediately (optimistic) and stamps the edit time. */
internal suspend fun editMessageText(repository: DirectMessageRepository, messageId: Int, text: String) {
    // This changes only the local copy; editMessageRestore can put back the old values.
    repository.dao.updateText(messageId, text, System.currentTimeMillis())
}
