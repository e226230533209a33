/*
 * Renders the error entry of a lazy list, taking the current error code from shared screen state
 * and handing the view model's load to ErrorBlock.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class ErrorItem(
    private val viewModel: WeeklyReportManagerViewModel,
    private val stateDelegate: State<WeeklyReportManagerState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Requires a non-null errorCode; reading it while null throws NullPointerException.
        val errorCode = stateDelegate.value.errorCode!!
        ErrorBlock(errorCode, viewModel::load)
    }
}
