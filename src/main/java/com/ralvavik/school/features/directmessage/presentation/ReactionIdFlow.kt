/*
 * Turns message-list emissions into id-list emissions; each collect collects upstream again
 * through a ReactionIdMapCollector wrapping the given collector.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReactionIdFlow(
    private val upstream: Flow<List<DirectMessage>>
) : Flow<List<Int>> {
    override suspend fun collect(collector: FlowCollector<List<Int>>) {
        upstream.collect(ReactionIdMapCollector(collector))
    }
}
