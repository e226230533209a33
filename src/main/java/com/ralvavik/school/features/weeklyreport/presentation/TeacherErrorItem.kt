/*
 * Shows the teacher error block, where retry calls refresh; errorCode must be non-null here, or
 * the !! throws.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun TeacherErrorItem(state: TeacherWeeklyReportUiState, viewModel: TeacherWeeklyReportViewModel) {
    WrErrorBlock(
        code = state.errorCode!!,
        onRetry = { viewModel.refresh() },
    )

}
