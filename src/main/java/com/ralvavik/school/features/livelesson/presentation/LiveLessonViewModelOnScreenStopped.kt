package com.ralvavik.school.features.livelesson.presentation

/** The screen-capture session was stopped: stop sharing. */
suspend fun LiveLessonViewModel.onScreenStopped() {
    // Returns only after the suspending stopShare completes.
    stopShare()
}
