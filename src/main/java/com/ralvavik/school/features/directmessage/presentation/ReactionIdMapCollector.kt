/*
 * Forwards each message list downstream as its ids, order kept.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ReactionIdMapCollector(
    private val downstream: FlowCollector<List<Int>>
) : FlowCollector<List<DirectMessage>> {
    override suspend fun emit(value: List<DirectMessage>) {
        // Non-positive ids are dropped: ids [5, 0, -2, 7] emit [5, 7].
        downstream.emit(value.mapNotNull { if (it.id > 0) it.id else null })
    }
}
