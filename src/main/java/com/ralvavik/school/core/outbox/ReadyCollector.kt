/*
 * Ignores the emitted value itself and flushes after a 500 ms pause only if the flusher is ready
 * and has pending items.
 */
package com.ralvavik.school.core.outbox

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

internal class ReadyCollector(private val flusher: OutboxFlusher) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!flusher.ready) return
        if (!flusher.hasPending()) return
        delay(500)
        flusher.flushAll()
    }
}
