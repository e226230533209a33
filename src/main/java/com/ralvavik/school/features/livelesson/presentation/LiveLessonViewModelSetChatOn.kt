package com.ralvavik.school.features.livelesson.presentation

import kotlinx.coroutines.flow.update

suspend fun LiveLessonViewModel.setChatOn(on: Boolean) {
    // Show the new value at once and roll it back if the server refuses.
    _state.update { it.copy(chatOn = on) }
    val ok = api.chatOn(lessonId, on)
    if (!ok) {
        // The rollback sets the opposite of on, whatever chatOn held before.
        _state.update { it.copy(chatOn = !on) }
        notDone()
    }
}
