/*
 * Shows one lazy-list item with BaError, passing the current state's error and the view model's
 * refresh as its callback, so retrying goes through refresh.
 */
package com.ralvavik.school.features.cartypes.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.ralvavik.school.features.transportcommon.presentation.BaError

private class CarTypesErrorItem(
    private val viewModel: CarTypesViewModel,
    private val state: State<CarTypesUiState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        BaError(state.value.error, viewModel::refresh)
    }
}
