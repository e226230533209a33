/*
 * Holds one id and calls the chat broadcast API's list delete endpoint with it on each invoke.
 */
package com.ralvavik.school.features.classpoints.data

import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastRepository

class ChatBroadcastDeleteListLambda(private val repository: ChatBroadcastRepository, private val id: Long) {
    suspend operator fun invoke() = repository.api.deleteList(id)
}
