/*
 * Replaces a message's text in the local store and stamps the edit with the device's current time
 * in milliseconds.
 */
package com.ralvavik.school.features.chatgroup.data.repository

class UpdateMessageTextNowTask(private val repository: ChatGroupRepository,
                               private val messageId: Int,
                               private val newText: String) {
    suspend operator fun invoke() {
        repository.dao.updateText(messageId, newText, System.currentTimeMillis())
    }
}
