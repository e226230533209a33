package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** List item with the error block; retrying reloads the reports. */
internal fun ErrorItem(
    viewModel: StudentWeeklyReportViewModel,
    state: State<StudentWeeklyReportUiState>,
): @Composable LazyItemScope.() -> Unit = {
    val errorCode = state.value.errorCode!! // state is read anew, so no smart cast applies
    WrErrorBlock(
        errorCode = errorCode,
        onRetry = viewModel::refresh,
    )
}
