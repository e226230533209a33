package com.ralvavik.school.features.livelesson.presentation

import kotlinx.coroutines.delay

/** Refreshes the status once after a short delay. */
suspend fun LiveLessonViewModel.refreshSoon() {
    // Cancelling within these 250 ms skips the refresh.
    delay(250L)
    refresh()
}
