/*
 * Loops until cancelled: fetches attendance for id, copies its not-joined list into state, then
 * waits.
 */
package com.ralvavik.school.features.livelesson.presentation

import com.ralvavik.school.features.livelesson.data.LlAnswer
import com.ralvavik.school.features.livelesson.data.LlEnd
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/** Polls the attendance every 30 s and keeps the not-joined list current. */
suspend fun LiveLessonViewModel.attendanceLoop(id: Long): Nothing {
    while (true) {
        val attendance: LlEnd? = (api.attendance(id) as? LlAnswer.Ok)?.value
        // Any non-Ok answer leaves the previous list in place; the first fetch runs immediately,
        // before any wait.
        if (attendance != null) {
            _state.update { it.copy(notJoined = attendance.notJoined) }
        }
        delay(30000L)
    }
}
