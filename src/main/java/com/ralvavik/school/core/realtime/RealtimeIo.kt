package com.ralvavik.school.core.realtime

import android.util.Log
import kotlin.coroutines.cancellation.CancellationException

/**
 * Run a wire handler, logging and swallowing any failure so a throwing handler does not
 * propagate out of the realtime pipeline.
 */
internal suspend fun RealtimeManager.runLoggingFailures(block: suspend () -> Unit) {
    // CancellationException is rethrown so cancellation propagates; other failures are logged.
    try { block() } catch (e: CancellationException) { throw e } catch (t: Throwable) { Log.w("Realtime", "handler failed", t) }
}
