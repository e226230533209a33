/*
 * Shows the error block for the current error code, with the view model's refresh as its retry
 * action.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun LazyItemScope.AbsenceErrorItem(
    viewModel: AbsenceSummaryViewModel,
    state: State<AbsenceSummaryUiState>
) {
    // The !! throws when errorCode is null, so this item may only be emitted while an error is
    // present.
    val errorCode = state.value.errorCode!!
    ErrorBlock(errorCode, viewModel::refresh)
}
