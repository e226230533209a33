/*
 * Turns each emitted message list into its message ids, keeps only the positive ones, and passes
 * that list downstream.
 */
package com.ralvavik.school.features.classchat.presentation

import com.ralvavik.school.features.classchat.domain.model.ClassChatMessage
import kotlinx.coroutines.flow.FlowCollector

class ReactionIdsCollector(
    private val collector: FlowCollector<List<Int>>
) : FlowCollector<List<ClassChatMessage>> {
    override suspend fun emit(value: List<ClassChatMessage>) {
        val ids = value.map { it.id }.filter { it > 0 }
        collector.emit(ids)
    }
}
