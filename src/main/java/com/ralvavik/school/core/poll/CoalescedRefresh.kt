package com.ralvavik.school.core.poll

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Coalesce a burst of refresh triggers into one run of `block`: the first trigger starts a wait of
 *  `debounceMs` (800 ms by default), triggers arriving meanwhile are folded in, then `block` runs once. */
class CoalescedRefresh(scope: CoroutineScope, private val debounceMs: Long = 800,
                       private val block: suspend () -> Unit) {
    /**
     * CONFLATED folds any number of pending requests into one buffered signal.
     */
    private val wake = Channel<Unit>(Channel.CONFLATED)
    init {
        scope.launch { for (signal in wake) {
            // Drops a trigger that arrived during the wait, because the coming run covers it. A
            // trigger sent while block runs stays buffered and causes one more run.
            delay(debounceMs); wake.tryReceive()
            // A failed refresh does not stop the loop.
            runCatching { block() }
        } }
    }
    fun request() { wake.trySend(Unit) }
    // Velocity tracking with one 1-D tracker per axis.
    private val xTracker = VelocityTracker1D(false)
    private val yTracker = VelocityTracker1D(false)
    fun addPosition(t: Long, pos: Offset) { xTracker.addDataPoint(t, pos.x); yTracker.addDataPoint(t, pos.y) }
    fun calculateVelocity(max: Velocity): Velocity {
        // Throws IllegalStateException unless both axis limits are positive.
        check(max.x > 0f && max.y > 0f) { "maximumVelocity should be a positive value. You specified=$max" }
        return Velocity(xTracker.calculateVelocity(max.x), yTracker.calculateVelocity(max.y))
    }
}
