package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

/** Clears the playing marker after a short delay. */
private suspend fun clearPlayingAfterDelay(playing: MutableState<String?>) {
    // Waits 1200 ms only when something is playing; cancellation during the delay leaves the
    // marker set.
    if (playing.value != null) { delay(1200); playing.value = null }
}
