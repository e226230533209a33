/*
 * Shows WrErrorBlock for the state's error code, with a retry action that is remembered per view
 * model.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/** The error block plus its remembered retry action. */
internal class WeeklyErrorBlockItem(
    private val viewModel: CreateWeeklyReportViewModel,
    private val uiState: State<CreateWeeklyReportUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The !! throws when errorCode is null, so this item must only be placed while the state
        // holds an error code.
        val code = uiState.value.errorCode!!
        val onRetry = remember(viewModel) { errorRetryAction(viewModel) }
        WrErrorBlock(code = code, onRetry = onRetry)
    }
}
