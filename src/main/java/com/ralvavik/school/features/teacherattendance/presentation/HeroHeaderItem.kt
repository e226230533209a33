/*
 * Renders the hero header with the loading flag from state. Present, absent and total counts come
 * from the stats triple in first, second, third order.
 */
package com.ralvavik.school.features.teacherattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** LazyColumn item content for the gradient hero header. */
@Composable
internal fun LazyItemScope.HeroHeaderItem(
    onBack: () -> Unit,
    viewModel: TeacherAttendanceViewModel,
    state: State<AttendanceUiState>,
    stats: Triple<Int, Int, Int>,
) {
    // Refresh runs three view model calls in order: refresh, then fetchLocation, then loadMonth
    // for the viewMonth held in state at the moment of the press.
    HeroHeader(
        onBack      = onBack,
        onRefresh   = { viewModel.refresh(); viewModel.fetchLocation(); viewModel.loadMonth(state.value.viewMonth) },
        presentDays = stats.first,
        absentDays  = stats.second,
        totalDays   = stats.third,
        loading     = state.value.loading,
    )
}
