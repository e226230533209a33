package com.ralvavik.school.core.outbox

import kotlinx.coroutines.flow.FlowCollector

/** Enqueues [OutboxWorker] on each value while the outbox has pending entries. */
internal class OutboxFlusherStart4Collector<T>(private val flusher: OutboxFlusher) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The emitted value is ignored. Only the pending check decides whether to enqueue.
        if (flusher.hasPending()) OutboxWorker.enqueue(flusher.context)
    }
}
