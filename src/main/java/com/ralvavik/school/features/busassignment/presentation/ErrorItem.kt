/*
 * Shows state.error through BaError as a lazy-list item, wired to the view model's refresh.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaError

internal class ErrorItem(
    private val state: BusAssignmentUiState,
    private val vm: BusAssignmentViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // vm::refresh is a bound reference, so the callback always targets the vm given at
        // construction.
        BaError(state.error, vm::refresh)
    }
}
