package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each upstream list to its first entity converted to the domain
 * model, or `null` when the list is empty.
 */
class ObservePinnedMapFlow(
    private val upstream: Flow<List<ClassChatMessageEntity>>
) : Flow<ClassChatMessage?> {
    /**
     * Emissions are not deduplicated: each repeated empty upstream list emits null downstream
     * again, and so does each unchanged first entity.
     */
    override suspend fun collect(collector: FlowCollector<ClassChatMessage?>) {
        upstream.collect(ObservePinnedMapCollector(collector))
    }
}
