/*
 * Restores a message's text and edit time from an earlier copy of its entity.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

suspend fun revertEdit(repository: DirectMessageRepository, messageId: Int, before: DirectMessageEntity) {
    // Null text in the earlier copy is written back as empty.
    repository.dao.updateText(
        messageId,
        before.messageText.orEmpty(),
        before.editedAtMs
    )
}
