/*
 * Keeps the conversation state in step with realtime thread events for as long as the flow is
 * collected: read events mark local unread messages as read, and thread updates overwrite the
 * thread id and status.
 */
package com.ralvavik.school.features.support.presentation

internal suspend fun SupportConversationViewModel.collectRealtimeEvents(otherUserId: Int) {
    realtimeEvents.events.collect { event ->
        when (event) {
            is SupportThreadRealtimeEvent.MessageRead -> {
                val threadId = event.payload.message.threadId
                val current = _state.value
                // Acts only when the event is for the open thread and the read message was not
                // sent by otherUserId.
                if (
                    current.threadId == threadId &&
                    event.payload.message.senderId != otherUserId
                ) {
                    val previousMessages = current.messages
                    val updatedMessages = previousMessages.map {
                        if (it.senderId != otherUserId && !it.isRead) {
                            it.copy(isRead = true)
                        } else {
                            it
                        }
                    }
                    // If every such message was already read, the lists are equal, so
                    // canMarkReadOnRealtime becomes false.
                    val messagesChanged = updatedMessages != previousMessages
                    _state.value = current.copy(
                        messages = updatedMessages,
                        canMarkReadOnRealtime = messagesChanged,
                    )
                }
            }

            is SupportThreadRealtimeEvent.ThreadUpdated -> {
                // This is applied whatever the current threadId is, so it can replace the id of
                // the open thread.
                _state.value = _state.value.copy(
                    threadId = event.payload.threadId,
                    threadStatus = event.payload.status,
                )
            }

            null -> Unit
        }
    }
}
