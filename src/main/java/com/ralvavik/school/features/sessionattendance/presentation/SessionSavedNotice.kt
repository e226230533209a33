package com.ralvavik.school.features.sessionattendance.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The "Session saved" notice. A posted text clears itself after 30 seconds
 * unless it is replaced or cleared first.
 */
object SessionSavedNotice {
    private val _text = MutableStateFlow<String?>(null)
    val text: StateFlow<String?> = _text.asStateFlow()
    private val _title = MutableStateFlow<String?>(null)
    val title: StateFlow<String?> = _title.asStateFlow()
    private var expire: Job? = null

    // App-scoped: not tied to any screen.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun post(text: String, title: String?) {
        // The title is set only here, so clear() and expiry leave the last title in place.
        _title.value = title
        _text.value = text
        // Cancelling the earlier timer stops an older post from clearing this newer text before
        // its own 30 seconds are up.
        expire?.cancel()
        expire = scope.launch {
            delay(30_000L)
            _text.value = null
        }
    }

    fun clear() {
        expire?.cancel()
        _text.value = null
    }
}
