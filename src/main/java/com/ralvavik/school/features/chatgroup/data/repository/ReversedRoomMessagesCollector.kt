/*
 * Forwards each emitted entity list downstream in reverse order; asReversed yields a view over the
 * same list, not a copy.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity

import kotlinx.coroutines.flow.FlowCollector

internal class ReversedRoomMessagesCollector(
    private val collector: FlowCollector<List<ChatGroupMessageEntity>>,
) : FlowCollector<List<ChatGroupMessageEntity>> {
    override suspend fun emit(
        value: List<ChatGroupMessageEntity>,
    ) {
        collector.emit(value.asReversed())
    }
}
