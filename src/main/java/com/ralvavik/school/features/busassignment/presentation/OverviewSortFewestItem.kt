/*
 * Draws the Fewest sort chip.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class OverviewSortFewestItem(
    private val state: BusAssignmentUiState,
    private val vm: BusAssignmentViewModel,
) {
    @Composable
    fun Content() {
        val fewest = tr("busassign.sort_fewest", "Fewest")
        // Highlighted only while state.sort is Fewest; clicking sets Fewest again rather than
        // clearing it, so leaving this sort takes another chip.
        BaChip(fewest, state.sort == DriverSort.Fewest, { vm.setSort(DriverSort.Fewest) })
    }
}
