package com.ralvavik.school.features.directmessage.data.repository

/**
 * The edit time is the device clock in milliseconds, not a server time.
 */
suspend fun editMessage(repository: DirectMessageRepository, messageId: Int, text: String) {
    // Update the local copy with the new text and edit time.
    repository.dao.updateText(messageId, text, System.currentTimeMillis())
}
