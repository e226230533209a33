/*
 * Builds the error row of a weekly-report lazy list, as a lambda for the student screen and as a
 * class for the detail screen. Both read errorCode from the State when composed, so the item
 * should be emitted only while errorCode is non-null; otherwise the !! throws.
 */
package com.ralvavik.school.features.weeklyreport.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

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

internal class ErrorItem(
    private val viewModel: WeeklyReportDetailViewModel,
    private val stateDelegate: State<WeeklyReportDetailUiState>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // Because remember is keyed on viewModel, one ErrorRefreshAction is kept across
        // recompositions until the view model changes.
        WrErrorBlock(
            code = stateDelegate.value.errorCode!!,
            onRetry = remember(viewModel) { ErrorRefreshAction(viewModel) },
        )
    }
}
