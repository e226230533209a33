package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class ErrorItem(
    private val viewModel: WeeklyReportDetailViewModel,
    private val stateDelegate: State<WeeklyReportDetailUiState>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // Compose this only while errorCode is set, because a null code throws here. The retry
        // callback is kept across recompositions.
        WrErrorBlock(
            code = stateDelegate.value.errorCode!!,
            onRetry = remember(viewModel) { ErrorRefreshAction(viewModel) },
        )
    }
}
