/*
 * Draws the Most students sort chip.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class OverviewSortMostItem(
    private val state: BusAssignmentUiState,
    private val vm: BusAssignmentViewModel,
) {
    @Composable
    fun Content() {
        val most = tr("busassign.sort_most", "Most students")
        // Highlighted only while state.sort is Most; clicking sets Most again rather than clearing
        // it, so leaving this sort takes another chip.
        BaChip(most, state.sort == DriverSort.Most, { vm.setSort(DriverSort.Most) })
    }
}
