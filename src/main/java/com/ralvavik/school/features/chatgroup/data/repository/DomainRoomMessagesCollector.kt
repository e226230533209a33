package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.data.mapper.toDomain
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage

import kotlinx.coroutines.flow.FlowCollector

internal class DomainRoomMessagesCollector(
    private val collector: FlowCollector<List<GroupMessage>>,
) : FlowCollector<List<ChatGroupMessageEntity>> {
    override suspend fun emit(
        value: List<ChatGroupMessageEntity>,
    ) {
        // Each entity maps to one message, so list order and size are preserved.
        collector.emit(value.map(ChatGroupMessageEntity::toDomain))
    }
}
