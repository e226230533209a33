/*
 * Shows the month navigator and calendar grid, built from the state's viewMonth, academic days and
 * attendance history.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** LazyColumn item content for the month navigator + calendar grid. */
@Composable
internal fun LazyItemScope.MonthHeaderItem(
    viewModel: TeacherAttendanceViewModel,
    state: State<AttendanceUiState>,
) {
    // The arrows only call the view model. The grid follows viewMonth, so a month change appears
    // only when it arrives through state.
    MonthHeader(
        month         = state.value.viewMonth,
        academicDays  = state.value.academicDays,
        history       = state.value.history,
        onPrevMonth   = { viewModel.prevMonth() },
        onNextMonth   = { viewModel.nextMonth() },
    )
}
