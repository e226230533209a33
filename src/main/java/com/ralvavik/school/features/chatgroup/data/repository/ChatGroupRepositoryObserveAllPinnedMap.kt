/*
 * Turns a flow of stored message lists into a flow of domain message lists. Nothing runs until
 * collect is called.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ChatGroupRepositoryObserveAllPinnedMap(
    private val upstream: Flow<List<ChatGroupMessageEntity>>,
) : Flow<List<GroupMessage>> {
    override suspend fun collect(collector: FlowCollector<List<GroupMessage>>) {
        // Each collection wraps the caller's collector in a mapping collector. Every list the
        // upstream emits is then converted and forwarded in order.
        upstream.collect(
            ChatGroupRepositoryObserveAllPinnedMapCollector(
                collector = collector,
            ),
        )
    }
}
