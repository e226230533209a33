package com.ralvavik.school.features.livelesson.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.livelesson.data.LiveHub
import com.ralvavik.school.features.livelesson.data.LiveLessonBackend
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * The Subject-tab "live lessons" section: loads the lessons that are live now,
 * then reloads whenever the event stream reports `live.started` or
 * `live.ended`, or after 30 seconds without either.
 */
class LiveNowViewModel(private val api: LiveLessonBackend) : ViewModel() {

    private var job: Job? = null

    private val _live = MutableStateFlow<List<LiveLesson>>(emptyList())
    val live: StateFlow<List<LiveLesson>> = _live

    fun watch() {
        // Cancelling the previous loop keeps repeated watch() calls from running two reload loops
        // side by side.
        job?.cancel()
        // viewModelScope ends this loop when the ViewModel is cleared; the while(true) has no
        // other exit.
        job = viewModelScope.launch {
            while (true) {
                // A failed load shows as an empty list rather than an error.
                _live.value = runCatching { api.live() }.getOrDefault(emptyList())

                // Wait for a lifecycle event of a live lesson, or give up after
                // 30 seconds and reload anyway.
                withTimeoutOrNull(30_000) {
                    // A match only ends the wait: the event itself is dropped, and the list is
                    // reloaded from api.live().
                    LiveHub.events.first { it.name == "live.started" || it.name == "live.ended" }
                }
            }
        }
    }
}
