package com.ralvavik.school.features.livelesson.presentation

import kotlinx.coroutines.delay

/** Refreshes the room status every 5 s. */
suspend fun LiveLessonViewModel.refreshLoop(): Nothing {
    while (true) {
        // The delay comes first, so the first refresh is 5 s after start.
        delay(5000L)
        refresh()
    }
}
