package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.data.mapper.toDomain
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage

import kotlinx.coroutines.flow.FlowCollector

class ChatGroupRepositoryObserveAllPinnedMapCollector(
    private val collector: FlowCollector<List<GroupMessage>>,
) : FlowCollector<List<ChatGroupMessageEntity>> {
    /**
     * Every entity is mapped, and list order is kept. An empty list is passed on as an empty list,
     * never as null.
     */
    override suspend fun emit(value: List<ChatGroupMessageEntity>) {
        collector.emit(value.map { it.toDomain() })
    }
}
