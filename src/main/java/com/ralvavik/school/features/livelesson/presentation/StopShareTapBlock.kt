package com.ralvavik.school.features.livelesson.presentation

/** Stops the screen share. */
suspend fun LiveLessonViewModel.stopShareTapBlock() {
    // All stop work is done by stopShare().
    stopShare()
}
