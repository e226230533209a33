package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.data.mapper.toDomain
import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import kotlinx.coroutines.flow.FlowCollector

class ObservePinnedMapCollector(
    private val downstream: FlowCollector<ClassChatMessage?>
) : FlowCollector<List<ClassChatMessageEntity>> {
    /**
     * Every upstream list yields one emission; entries after the first are ignored, so the list's
     * order decides which message is emitted.
     */
    override suspend fun emit(value: List<ClassChatMessageEntity>) =
        downstream.emit(value.firstOrNull()?.toDomain())
}
