package com.ralvavik.school.core.outbox

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Drops pooled HTTP connections, then, if the flusher is ready and entries are pending, flushes
 * after a short delay and repeats the flush at each of [OutboxFlusher.SWITCH_FOLLOW_UPS_MS] while
 * entries remain pending.
 */
internal class OutboxFlusherStartLoop(
    private val scope: CoroutineScope,
    private val flusher: OutboxFlusher,
) {
    suspend operator fun invoke(value: Unit) {
        // A failed eviction is caught, so it never keeps the pending check and flushes below from
        // running.
        runCatching { flusher.http.connectionPool().evictAll() }
        if (!(flusher.ready)) return
        if (!(flusher.hasPending())) return
        delay(1500L)
        flusher.flushAll()
        // The delays run one after another, each counted from the previous flush. The loop stops
        // early once nothing is pending.
        for (i in OutboxFlusher.SWITCH_FOLLOW_UPS_MS.indices) {
            delay(OutboxFlusher.SWITCH_FOLLOW_UPS_MS[i])
            if (!(flusher.hasPending())) break
            flusher.flushAll()
        }
    }
}
