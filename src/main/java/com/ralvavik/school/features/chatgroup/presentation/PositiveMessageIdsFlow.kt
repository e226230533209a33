/*
 * Presents a message-list flow as a flow of positive message ids, routing each source emission
 * through PositiveMessageIdsCollector.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PositiveMessageIdsFlow(
    private val source: Flow<List<GroupMessage>>,
) : Flow<List<Int>> {
    override suspend fun collect(collector: FlowCollector<List<Int>>) {
        // Each collect call starts a new collection of source.
        source.collect(PositiveMessageIdsCollector(collector))
    }
}
