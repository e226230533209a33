/*
 * Counts down to endsAt on the elapsedRealtime clock. It publishes whole seconds left roughly
 * every 250 ms and calls onDone once at zero.
 */
package com.ralvavik.school.features.classpoints.presentation

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

suspend fun runTimerPill(
    endsAt: Long,
    onDone: () -> Unit,
    left: MutableLongState,
) {
    while (true) {
        // Seconds left, rounded up.
        val remaining = (endsAt - SystemClock.elapsedRealtime() + 999) / 1000
        // For example, 1001 ms left gives 2, while a deadline 2500 ms past gives -1, which is
        // clamped to 0.
        left.longValue = if (remaining >= 0L) remaining else 0L
        if (left.longValue <= 0L) {
            onDone()
            return
        }
        delay(250L)
    }
}
