package com.ralvavik.school.features.livelesson.presentation

/** Mute everyone in the lesson. */
suspend fun LiveLessonViewModel.muteAll() {
    val ok = api.muteAll(lessonId)
    // On failure notDone() runs and no refresh happens.
    if (!ok) notDone() else refresh()
}
