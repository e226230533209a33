/*
 * A Flow wrapper that reverses every list from upstream by collecting it through
 * DirectMessageRepositoryConversationMapCollector.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DirectMessageRepositoryObserveConversationMap(
    private val upstream: Flow<List<DirectMessageEntity>>
) : Flow<List<DirectMessageEntity>> {
    /**
     * Each call to collect starts a new collection of upstream, so every collector gets its own
     * reversed stream.
     */
    override suspend fun collect(collector: FlowCollector<List<DirectMessageEntity>>) {
        upstream.collect(DirectMessageRepositoryConversationMapCollector(collector))
    }
}
