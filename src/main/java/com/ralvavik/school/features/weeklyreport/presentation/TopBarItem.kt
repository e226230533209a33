package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.localization.tr

/**
 * List item with the title bar. It shows as refreshing only while a reload runs over rows
 * that are already on screen.
 */
internal fun TopBarItem(
    onBack: () -> Unit,
    viewModel: StudentWeeklyReportViewModel,
    state: State<StudentWeeklyReportUiState>,
): @Composable LazyItemScope.() -> Unit = {
    val title = tr("weeklyreport.student_title", "Weekly reports")
    val subtitle = tr("weeklyreport.student_subtitle", "How you're doing each week")
    val isRefreshing = state.value.loading && state.value.rows.isNotEmpty()

    WrTopBar(
        title = title,
        subtitle = subtitle,
        isRefreshing = isRefreshing,
        onBack = onBack,
        onRefresh = viewModel::refresh,
    )
}
