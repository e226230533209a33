/*
 * Wraps an entity-list flow so every list reaches the collector reversed, for example [a, b, c]
 * arrives as [c, b, a], with the reversal done per emission.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReversedRoomMessagesFlow(
    private val upstream: Flow<List<ChatGroupMessageEntity>>,
) : Flow<List<ChatGroupMessageEntity>> {
    override suspend fun collect(
        collector: FlowCollector<List<ChatGroupMessageEntity>>,
    ) {
        upstream.collect(ReversedRoomMessagesCollector(collector))
    }
}
