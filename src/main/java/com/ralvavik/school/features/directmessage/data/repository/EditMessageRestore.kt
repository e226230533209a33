package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

/** Restores the text and edit time the message had before the edit. */
internal suspend fun editMessageRestore(repository: DirectMessageRepository, messageId: Int, entity: DirectMessageEntity) {
    // Writes back the saved editedAtMs unchanged, undoing the stamp set by editMessageText.
    repository.dao.updateText(messageId, entity.messageText.orEmpty(), entity.editedAtMs)
}
