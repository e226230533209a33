package com.ralvavik.school.features.chatgroup.data.repository

import com.ralvavik.school.features.chatgroup.data.local.ChatGroupMessageEntity
import com.ralvavik.school.features.chatgroup.data.mapper.toDomain
import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage

import kotlinx.coroutines.flow.FlowCollector

class ChatGroupRepositoryObservePinnedMapCollector(
    private val collector: FlowCollector<GroupMessage?>,
) : FlowCollector<List<ChatGroupMessageEntity>> {
    /**
     * Only the first entity is used and later ones are dropped. An empty list emits null rather
     * than being skipped.
     */
    override suspend fun emit(value: List<ChatGroupMessageEntity>) {
        collector.emit(value.firstOrNull()?.toDomain())
    }
}
