/*
 * Maps each emitted message list to its positive message ids and forwards that list to the wrapped
 * collector.
 */
package com.ralvavik.school.features.directmessage.presentation

import com.ralvavik.school.features.directmessage.domain.model.DirectMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ReactionIdCollector(
    private val collector: FlowCollector<List<Int>>,
) : FlowCollector<List<DirectMessage>> {
    override suspend fun emit(value: List<DirectMessage>) {
        // Order is kept: ids [-2, 5, 0, 9] emit [5, 9], and an empty result is still emitted.
        collector.emit(value.filter { it.id > 0 }.map { it.id })
    }
}
