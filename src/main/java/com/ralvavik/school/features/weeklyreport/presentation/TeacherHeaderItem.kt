/*
 * Draws the teacher screen's top bar with localized title and subtitle texts. Back navigation goes
 * to the caller's callback, refresh goes straight to the view model, and the bar's indicator
 * depends on the loading flag together with the rows.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.runtime.Composable
import com.ralvavik.school.localization.tr

@Composable
internal fun TeacherHeaderItem(
    state: TeacherWeeklyReportUiState,
    viewModel: TeacherWeeklyReportViewModel,
    onBack: () -> Unit,
) {
    WrTopBar(
        title = tr("weeklyreport.teacher_title", "Weekly reports"),
        subtitle = tr("weeklyreport.teacher_subtitle", "What you submitted"),
        // The top-bar indicator only shows when a refresh happens over existing rows.
        isLoading = state.loading && state.rows.isNotEmpty(),
        onBack = onBack,
        onRefresh = viewModel::refresh,
    )

}
