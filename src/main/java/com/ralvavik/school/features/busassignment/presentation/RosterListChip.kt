/*
 * Renders the chip that shows the roster ungrouped as a plain list. It is selected while the
 * state's group is None, and tapping it asks the view model for that grouping.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ViewList
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

/** Chip that shows the roster as a plain list. */
@Composable
internal fun LazyItemScope.RosterListChip(state: BusAssignmentUiState, vm: BusAssignmentViewModel) {
    // Selection comes from state rather than local memory. It updates only after setGroup changes
    // the state this item receives.
    BaChip(tr("busassign.group_none", "List"), state.group == RosterGroup.None, { vm.setGroup(RosterGroup.None) }, Icons.Rounded.ViewList)
}
