/*
 * Draws the chip that switches driver sorting to DriverSort.Name. The chip is marked active while
 * that sort is selected.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SwapVert
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class SortNameItem(
    private val state: BusAssignmentUiState,
    private val vm: BusAssignmentViewModel,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        BaChip(
            label = tr("busassign.sort_name", "A–Z"),
            active = state.sort == DriverSort.Name,
            onClick = { vm.setSort(DriverSort.Name) },
            leadingIcon = Icons.Rounded.SwapVert,
        )
    }
}
