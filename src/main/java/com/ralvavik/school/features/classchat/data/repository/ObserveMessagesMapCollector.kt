package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.data.mapper.toDomain
import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import kotlinx.coroutines.flow.FlowCollector

class ObserveMessagesMapCollector(
    private val downstream: FlowCollector<List<ClassChatMessage>>
) : FlowCollector<List<ClassChatMessageEntity>> {
    /**
     * An empty entity list is forwarded as an empty list rather than skipped.
     */
    override suspend fun emit(value: List<ClassChatMessageEntity>) =
        downstream.emit(value.map { it.toDomain() })
}
