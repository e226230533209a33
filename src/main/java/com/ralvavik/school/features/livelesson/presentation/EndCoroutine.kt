package com.ralvavik.school.features.livelesson.presentation

import androidx.lifecycle.viewModelScope
import com.ralvavik.school.features.livelesson.data.LlAnswer
import com.ralvavik.school.features.livelesson.data.LlEnd
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Ends the lesson.
 *
 * A group lesson is ended for the whole room. Otherwise the end request gets
 * a few seconds; a refusal other than "ended" shows a notice, and without an
 * answer the attendance is fetched with retries. The student is then taken to
 * the attendance screen, or told that it was not done.
 */
fun LiveLessonViewModel.end() {
    viewModelScope.launch {
        // A second call while an end is running returns here. The flag is cleared only on the
        // paths that let the student try again.
        if (ending) return@launch
        ending = true
        _state.update { it.copy(confirmEnd = false, ending = true) }

        if (isGroup) {
            endGroup()
            return@launch
        }

        // After 8 s the request is dropped and answer is null, which falls through to the
        // attendance fetch.
        val answer = withTimeoutOrNull(8000L) { api.end(lessonId) }
        // The attendance screen may have opened while waiting; stop so it is not opened twice.
        if (attendanceOpened) return@launch
        // An "ended" refusal counts as done and goes on to the attendance.
        if (answer is LlAnswer.Refused && answer.code != "ended") {
            ending = false
            _state.update {
                it.copy(
                    notice = LlNotice(null, null, answer.message ?: "Not done, try again"),
                    ending = false,
                )
            }
            return@launch
        }

        // A missing or empty answer falls back to fetching the attendance.
        val got: LlEnd? = (answer as? LlAnswer.Ok)?.value ?: attendanceWithRetry()
        if (attendanceOpened) return@launch
        if (got == null) {
            ending = false
            _state.update { it.copy(ending = false) }
            notDone()
            return@launch
        }
        toAttendance(got)
    }
}
