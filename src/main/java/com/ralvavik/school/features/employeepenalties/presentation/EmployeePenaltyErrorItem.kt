/*
 * Renders the error block as a lazy-list item, with the error code read from the shared UI state
 * and a retry action that calls the view model's refresh.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/** name: EmployeePenaltyErrorItem */
internal class EmployeePenaltyErrorItem(
    private val viewModel: EmployeePenaltyRewardViewModel, private val state: State<EmployeePenaltyRewardUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The !! throws when errorCode is null, so this item must only be shown while an error is
        // set.
        val errorCode = state.value.errorCode!!
        val refresh = remember(viewModel) { RefreshFromErrorBlock(viewModel) }
        ErrorBlock(errorCode, refresh)
    }
}
