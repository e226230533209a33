package com.ralvavik.school.core.upload

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object VideoPieces {
    private val _state = MutableStateFlow<Map<String, State>>(emptyMap())
    val state: StateFlow<Map<String, State>> = _state.asStateFlow()

    data class State(
        val done: Int,
        val total: Int,
        val startedAt: Long,
        val doneAtStart: Int,
    )

    // Estimated seconds left, from the pace of pieces done since the start;
    // null while that pace can't be measured yet.
    fun leftSeconds(s: State, now: Long): Long? {
        val done = s.done - s.doneAtStart
        val total = s.total - s.doneAtStart
        val elapsed = now - s.startedAt
        // With doneAtStart 2, done 6, total 10 and elapsed 20000 ms, the pace is 4 pieces in 20 s,
        // so 4 left gives 20 s. It is null once all are done.
        return if (done <= 0 || total <= done || elapsed <= 0) null else (elapsed * (total - done) / done) / 1000
    }
}
