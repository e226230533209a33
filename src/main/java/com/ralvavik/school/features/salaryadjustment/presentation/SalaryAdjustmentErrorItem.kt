/*
 * Renders the list's error row, with retry wired to the view model's refresh.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class SalaryAdjustmentErrorItem(
    private val viewModel: SalaryAdjustmentViewModel,
    private val state: State<SalaryAdjustmentUiState>,
) {
    @Composable
    operator fun invoke(it: LazyItemScope): Unit {
        // errorCode must be non-null whenever this item is composed, because the !! throws
        // otherwise.
        ErrorBlock(message = state.value.errorCode!!, onRetry = viewModel::refresh)
    }
}
