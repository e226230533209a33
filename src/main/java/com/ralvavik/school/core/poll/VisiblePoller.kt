package com.ralvavik.school.core.poll

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs [tick] repeatedly, but ONLY while the app is in the foreground
 * (backgrounded => skip, don't burn battery).
 *
 * The wait between ticks is [intervalMs] while realtime is connected
 * (RealtimeGate.connected == true) and [DISCONNECTED_INTERVAL_MS] while it is not.
 *
 * [tick] is guarded by its own runCatching: a transient failure MUST NOT kill the loop —
 * without this, one exception would end polling for the rest of the session and the
 * screen would "stop updating forever".
 */
class VisiblePoller(
    private val scope: CoroutineScope,
    private val intervalMs: Long,
    private val tick: suspend () -> Unit
) {
    private var job: Job? = null

    fun start() {
        // A second start keeps the running loop instead of launching another.
        if (job?.isActive == true) return
        job = scope.launch {
            while (isActive) {
                // Re-read on every pass, so a realtime change applies from the next wait.
                val interval = if (RealtimeGate.connected) intervalMs else DISCONNECTED_INTERVAL_MS
                // The delay comes first, so the first tick runs one interval after start, not at
                // once.
                delay(interval)
                // In the background the tick is skipped but the loop keeps waiting.
                if (appInForeground()) runCatching { tick() }
            }
        }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    private fun appInForeground(): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    companion object {
        /** How often to poll when realtime is NOT connected. */
        const val DISCONNECTED_INTERVAL_MS = 5_000L
    }
}
