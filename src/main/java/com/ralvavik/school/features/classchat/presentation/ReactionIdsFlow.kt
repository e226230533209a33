/*
 * A flow that re-emits a message-list source as lists of positive message ids; collecting it
 * collects the source through ReactionIdsCollector.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReactionIdsFlow(
    private val source: Flow<List<ClassChatMessage>>
) : Flow<List<Int>> {
    override suspend fun collect(collector: FlowCollector<List<Int>>) {
        source.collect(ReactionIdsCollector(collector))
    }
}
