/*
 * Replaces a message's text in the local store using the edit time supplied by the caller, which
 * may be null and is passed on unchanged.
 */
package com.ralvavik.school.features.chatgroup.data.repository

class UpdateMessageTextTask(private val repository: ChatGroupRepository,
                            private val messageId: Int,
                            private val newText: String,
                            private val serverEditedAt: Long?) {
    suspend operator fun invoke() {
        repository.dao.updateText(messageId, newText, serverEditedAt)
    }
}
