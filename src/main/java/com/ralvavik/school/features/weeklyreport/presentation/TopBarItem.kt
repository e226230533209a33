/*
 * Builds the title-bar row of a weekly-report lazy list, as a lambda for the student screen and as
 * a class for the detail screen. Both read their State during composition, and both wire a refresh
 * callback to their view model. The student form shows refreshing only while loading with rows
 * present, but the detail form passes loading straight through.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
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

internal class TopBarItem(
    private val onBack: () -> Unit,
    private val viewModel: WeeklyReportDetailViewModel,
    private val stateDelegate: State<WeeklyReportDetailUiState>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // The state is read once, so every argument below comes from the same snapshot.
        val state = stateDelegate.value
        // The subject falls back to the translated placeholder when the header is null or its name
        // is blank; for example, a name of "  " shows "Subject".
        WrTopBar(
            title = tr("weeklyreport.detail_title", "Report detail"),
            subjectName = state.header?.subjectName?.takeIf { it.isNotBlank() }
                ?: tr("weeklyreport.subject_unknown", "Subject"),
            loading = state.loading,
            onBack = onBack,
            onRefresh = remember(viewModel) { TopBarRefreshAction(viewModel) },
        )
    }
}
