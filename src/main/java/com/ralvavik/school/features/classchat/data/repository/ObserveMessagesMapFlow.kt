/*
 * Wraps an entity-list flow so that collecting it yields domain message lists; nothing runs until
 * collect is called, and each collect call collects the upstream again.
 */
package com.ralvavik.school.features.classchat.data.repository

import com.ralvavik.school.features.classchat.data.local.ClassChatMessageEntity
import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ObserveMessagesMapFlow(
    private val upstream: Flow<List<ClassChatMessageEntity>>
) : Flow<List<ClassChatMessage>> {
    override suspend fun collect(collector: FlowCollector<List<ClassChatMessage>>) {
        // The per-list conversion happens in ObserveMessagesMapCollector, which emits into the
        // caller's collector.
        upstream.collect(ObserveMessagesMapCollector(collector))
    }
}
