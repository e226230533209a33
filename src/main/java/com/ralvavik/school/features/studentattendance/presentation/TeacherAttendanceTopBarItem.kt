/*
 * Lazy list item that builds the attendance top bar with a localized title and subtitle, passes
 * the back action through, and sends refresh to the view model.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.ralvavik.school.localization.tr

private class TeacherAttendanceTopBarItem(
    private val onBack: () -> Unit,
    private val viewModel: TeacherStudentsAttendanceViewModel,
    private val state: State<TeacherStudentsAttendanceUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        val title = tr("attendance.teacher_title", "Students attendance")
        val subtitle = tr("attendance.teacher_subtitle", "Last 7 days · what you recorded")
        // True only while loading with rows already present; a load with an empty list yields
        // false.
        val refreshing = state.value.loading && state.value.rows.isNotEmpty()
        // Keyed on the view model, so the refresh callback keeps one instance across
        // recompositions.
        val onRefresh: () -> Unit = remember(viewModel) { viewModel::refresh }
        AttendanceTopBar(
            title = title,
            subtitle = subtitle,
            refreshing = refreshing,
            onBack = onBack,
            onRefresh = onRefresh,
        )
    }
}
