/*
 * Wraps an entity-list flow as a flow of domain message lists; each collect starts the upstream
 * anew, with DomainRoomMessagesCollector converting every emitted list as it arrives.
 */
package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DomainRoomMessagesFlow(
    private val upstream: Flow<List<ChatGroupMessageEntity>>,
) : Flow<List<GroupMessage>> {
    override suspend fun collect(
        collector: FlowCollector<List<GroupMessage>>,
    ) {
        upstream.collect(DomainRoomMessagesCollector(collector))
    }
}
