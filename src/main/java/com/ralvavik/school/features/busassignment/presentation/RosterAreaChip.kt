/*
 * Renders the neighbourhood grouping chip as a roster list item. It shows as selected while the UI
 * state's group is Neighborhood, and tapping it asks the view model to switch to that grouping.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Place
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

/** Chip that groups the roster by neighbourhood. */
@Composable
internal fun LazyItemScope.RosterAreaChip(state: BusAssignmentUiState, vm: BusAssignmentViewModel) {
    // The selected flag is computed from state.group on each recomposition, so it changes only
    // once the state passed in reflects the setGroup call.
    BaChip(tr("busassign.group_area", "By neighbourhood"), state.group == RosterGroup.Neighborhood, { vm.setGroup(RosterGroup.Neighborhood) }, Icons.Rounded.Place)
}
