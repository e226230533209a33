/*
 * Carries out a pending remove confirmation: removes that user from the group and refreshes, or
 * calls notDone().
 */
package com.ralvavik.school.features.livelesson.presentation

import kotlinx.coroutines.flow.update

suspend fun LiveLessonViewModel.removeConfirmed() {
    val gate = _state.value.confirmRemove ?: return
    // Cleared before any request, so the prompt closes even when removal fails or the lesson is
    // not a group.
    _state.update { it.copy(confirmRemove = null) }
    if (!isGroup()) {
        notDone()
        return
    }
    if (groups.remove(lessonId, gate.userId)) refresh() else notDone()
}
