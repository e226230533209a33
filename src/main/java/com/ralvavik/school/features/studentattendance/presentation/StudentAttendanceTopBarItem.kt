/*
 * Builds the screen's top bar with a localized title and subtitle, passing back to the caller and
 * refresh to the view model.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.localization.tr

/** Top section: title bar with back and refresh actions. */
@Composable
fun LazyItemScope.StudentAttendanceTopBarItem(
    onBack: () -> Unit,
    viewModel: StudentAttendanceViewModel,
    state: State<StudentAttendanceUiState>,
) {
    // Refreshing is true only while a load runs with rows already held, so a first load with no
    // rows leaves it false.
    AttendanceTopBar(
        title = tr("attendance.student_title", "My attendance"),
        subtitle = tr("attendance.student_subtitle", "Last 7 days"),
        refreshing = state.value.loading && state.value.rows.isNotEmpty(),
        onBack = onBack,
        onRefresh = viewModel::refresh,
    )
}
