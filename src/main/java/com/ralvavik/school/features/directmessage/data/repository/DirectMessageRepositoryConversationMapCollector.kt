/*
 * Wraps a downstream collector so each list that reaches emit is passed on in reverse order, with
 * no other change.
 */
package com.ralvavik.school.features.directmessage.data.repository

import com.ralvavik.school.features.directmessage.data.local.DirectMessageEntity

import kotlinx.coroutines.flow.FlowCollector

internal class DirectMessageRepositoryConversationMapCollector(
    private val collector: FlowCollector<List<DirectMessageEntity>>
) : FlowCollector<List<DirectMessageEntity>> {
    /**
     * asReversed is a read-only view over the same list, so no copy is made.
     */
    override suspend fun emit(value: List<DirectMessageEntity>) {
        // Emit the upstream list in reversed order
        collector.emit(value.asReversed())
    }
}
