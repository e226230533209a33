/*
 * Calls onAttendance only when attendanceTick in the current state exceeds zero.
 */
package com.ralvavik.school.features.livelesson.presentation

import androidx.compose.runtime.MutableState

private suspend fun attendanceCheck(onAttendance: () -> Unit, state: MutableState<LiveLessonUiState>) {
    if (state.value.attendanceTick > 0) onAttendance()
}
