package com.ralvavik.school.core.realtime

import android.util.Log

/**
 * Run a wire handler, logging and swallowing any failure so a throwing handler does not
 * propagate out of the realtime pipeline.
 */
internal suspend fun RealtimeManager.runLoggingFailures(block: suspend () -> Unit) {
    // Throwable includes CancellationException, so cancellation is also logged and not rethrown.
    try { block() } catch (t: Throwable) { Log.w("Realtime", "handler failed", t) }
}
