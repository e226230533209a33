/*
 * Renders today's check-in/out card from the current state.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** LazyColumn item content for today's check-in/out status card. */
@Composable
internal fun LazyItemScope.TodayCardItem(
    viewModel: TeacherAttendanceViewModel,
    state: State<AttendanceUiState>,
) {
    // Each button calls the view model's checkIn or checkOut directly, with no local state check
    // first.
    TodayCard(
        state     = state.value,
        onCheckIn = { viewModel.checkIn() },
        onCheckOut = { viewModel.checkOut() },
    )
}
