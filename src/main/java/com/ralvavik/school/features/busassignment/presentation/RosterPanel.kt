/*
 * Builds the roster's control panel as one lazy-list item: a search field, a horizontal row of
 * grouping chips and an optional usage hint. Input goes only to the view model, where typing calls
 * setRosterSearch and the class chip calls setGroup, and the panel redraws from the new state.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.localization.tr

private class RosterPanel(
    private val state: BusAssignmentUiState,
    private val vm: BusAssignmentViewModel,
    private val ext: com.ralvavik.school.ui.theme.ExtendedColors,
) {
    @Composable
    fun LazyItemScope.Content() {
            Spacer(Modifier.height(12.dp))
            // The field shows whatever state.rosterSearch holds, so typed text appears only after
            // setRosterSearch has updated the state.
            BaSearchBar(
                value = state.rosterSearch,
                placeholder = tr("busassign.search_student", "Search name, class, area or phone…"),
                onValueChange = vm::setRosterSearch,
                modifier = Modifier.padding(horizontal = 14.dp),
            )
            Spacer(Modifier.height(10.dp))
            // Grouping chips: all, by neighborhood, by class
            LazyRow(
                contentPadding = PaddingValues(horizontal = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                item { RosterChipAll(state = state, vm = vm) }
                item { RosterChipNeighborhood(state = state, vm = vm) }
                item {
                    // This chip is active only when state.group is RosterGroup.Class, and tapping
                    // it sets that grouping again even when it is already active.
                    BaChip(
                        label = tr("busassign.group_class", "By class"),
                        active = state.group == RosterGroup.Class,
                        onClick = { vm.setGroup(RosterGroup.Class) },
                        icon = Icons.Rounded.School,
                    )
                }
            }
            // The hint appears only when the roster has students and no selection is in progress,
            // so an empty roster or an active multi-select hides it.
            if (state.roster.isNotEmpty() && !state.selecting) {
                Spacer(Modifier.height(6.dp))
                Text(
                    tr("busassign.hint_select",
                        "Tap ⇄ to move a student to another bus, or long-press to move several"),
                    color = ext.inkHint, fontSize = 11.sp,
                    modifier = Modifier.padding(horizontal = 20.dp),
                )
            }
    }
}
