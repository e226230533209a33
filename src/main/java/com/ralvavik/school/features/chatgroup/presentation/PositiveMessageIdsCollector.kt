/*
 * Adapts a collector of id lists to accept message lists, passing on only positive message ids.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.domain.model.GroupMessage
import kotlinx.coroutines.flow.FlowCollector

class PositiveMessageIdsCollector(
    private val collector: FlowCollector<List<Int>>,
) : FlowCollector<List<GroupMessage>> {
    override suspend fun emit(value: List<GroupMessage>) {
        // Messages with ids [3, -1, 0, 7] emit [3, 7]; an empty result is still emitted.
        collector.emit(value.mapNotNull { message -> message.id.takeIf { messageId -> messageId > 0 } })
    }
}
