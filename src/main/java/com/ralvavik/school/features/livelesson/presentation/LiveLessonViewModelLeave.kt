package com.ralvavik.school.features.livelesson.presentation

import kotlinx.coroutines.flow.update

/**
 * Leave the lesson: dismiss the leave prompt, tell the server when the lesson is live, close the
 * session, then bump [LiveLessonUiState.leaveTick] so the screen navigates back.
 */
suspend fun LiveLessonViewModel.leave() {
    _state.update {
        it.copy(confirmLeave = false)
    }
    // The server is told only for a positive lessonId while the phase is LIVE.
    if (lessonId > 0 && _state.value.phase == LlPhase.LIVE) api.leave(lessonId)
    close()
    // Bumped last so navigation back follows close().
    _state.update { it.copy(leaveTick = it.leaveTick + 1) }
}
