/*
 * Shows the roster's error as a lazy-list item, passing state.rosterError to BaError with the view
 * model's refresh as the retry action.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.presentation.BaError

private class RosterErrorItem(
    private val state: BusAssignmentUiState,
    private val vm: BusAssignmentViewModel,
) {
    @Composable
    fun LazyItemScope.Content() {
        BaError(state.rosterError, vm::refresh)
    }
}
