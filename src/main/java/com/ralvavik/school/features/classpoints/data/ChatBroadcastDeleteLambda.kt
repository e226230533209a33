/*
 * Holds one broadcast id and sends a delete request for it through the chat broadcast API when
 * invoked.
 */
package com.ralvavik.school.features.classpoints.data

import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastRepository

class ChatBroadcastDeleteLambda(private val repository: ChatBroadcastRepository, private val id: Long) {
    suspend operator fun invoke() = repository.api.delete(id)
}
