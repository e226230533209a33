/*
 * Draws the Empty buses chip, which toggles the only-empty filter and always shows the
 * state.emptyBuses count in amber.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ralvavik.school.features.transportcommon.presentation.BaAmber
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class OverviewOnlyEmptyItem(
    private val state: BusAssignmentUiState,
    private val vm: BusAssignmentViewModel,
) {
    @Composable
    fun Content() {
        val onlyEmpty = tr("busassign.only_empty", "Empty buses")
        // Because it is keyed on vm, the handler object is reused across recompositions and
        // rebuilt only when a different view model is passed in.
        val onClick = remember(vm) { OverviewToggleOnlyEmptyReference(vm) }
        BaChip(onlyEmpty, state.onlyEmpty, onClick,
            count = state.emptyBuses, countColor = BaAmber)
    }
}
