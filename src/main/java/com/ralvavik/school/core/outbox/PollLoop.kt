package com.ralvavik.school.core.outbox

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun pollLoop(
    flusher: OutboxFlusher,
    enabled: Boolean
) {
    // Set even when disabled, so ReadyCollector sees false and skips flushing.
    flusher.ready = enabled
    if (!enabled) return

    // Initial flush after a short delay
    delay(1_500)
    flusher.flushAll()

    // Follow-up flushes while items remain pending
    for (d in OutboxFlusher.FOLLOW_UPS_MS) {
        delay(d)
        // Ends follow-ups early; the 60-second poll below still catches later items.
        if (!flusher.hasPending()) break // nothing left to flush
        flusher.flushAll()
    }

    // Periodic safety poll while the coroutine is active
    while (currentCoroutineContext().isActive) {
        delay(60_000)
        if (flusher.hasPending()) flusher.flushAll()
    }
}
