package com.ralvavik.school.features.sessionattendance.presentation

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Counts running attendance saves; [busy] is true while at least one is running,
 * and [lastOk] holds the result of the most recently finished save.
 */
object SaveGuard {
    @Volatile var lastOk = false
    var running = 0
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy

    fun begin() {
        running++
        _busy.value = true
    }

    /** Starts the save of [table] unless another save is still running (then false). */
    fun startFor(table: Any): Boolean {
        if (running > 0) return false
        begin()
        return true
    }

    /**
     * The count is clamped at zero, so an end() without a matching begin() cannot push running
     * below zero.
     */
    fun end(success: Boolean) {
        lastOk = success
        running = (running - 1).coerceAtLeast(0)
        // busy stays true until the last running save has ended.
        _busy.value = running > 0
    }
}
