/*
 * Collecting this flow collects source anew and emits the positive ids of every message list that
 * source emits.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReactionIdsFlow(
    private val source: Flow<List<DirectMessage>>,
) : Flow<List<Int>> {
    override suspend fun collect(collector: FlowCollector<List<Int>>) {
        // Completes when source completes.
        source.collect(ReactionIdCollector(collector))
    }
}
