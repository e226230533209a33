/*
 * Renders the error block as a lazy-list item, reading the error code from the shared UI state and
 * offering a retry that refreshes through the view model.
 */
package com.ralvavik.school.features.employeeleave.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.foundation.lazy.LazyItemScope

internal class ErrorBlockItem(
    private val viewModel: EmployeeLeaveViewModel,
    private val state: State<EmployeeLeaveUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        // Only valid while errorCode is set, because a null code throws here; the retry reference
        // is remembered per view model.
        ErrorBlock(
            code = state.value.errorCode!!,
            onRetry = remember(viewModel) { viewModel::refresh },
        )
    }
}
