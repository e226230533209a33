package com.ralvavik.school.features.livelesson.presentation

import kotlinx.coroutines.flow.update

private suspend fun LiveLessonViewModel.showAnswerBlock() {
    // Without an open check there is nothing to reveal.
    val check = _state.value.check ?: return
    // Local state changes only after the server accepts the reveal.
    if (api.reveal(lessonId, check.id)) {
        // Show the revealed answer in the local check state
        _state.update { s -> s.copy(check = s.check?.takeIf { it.id == check.id }?.let { it.copy(locallyCorrect = it.correctOption) } ?: s.check) }
    } else notDone()
}
