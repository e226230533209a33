/*
 * Builds the top of the bus overview: a driver search field, a sideways-scrolling row of sort and
 * filter chips, and a result count that is sometimes shown. It keeps no state of its own. Every
 * value shown comes from the state snapshot, the drivers list and the overview passed in. Every
 * user action goes to the view model through its setters. Three of the four chips are drawn by
 * small item classes that get the same state and view model.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.busassignment.domain.model.BusDriver
import com.ralvavik.school.features.busassignment.domain.model.Overview
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.extended

internal class OverviewDriverSearchHeader(
    private val cs: ColorScheme,
    private val state: BusAssignmentUiState,
    private val vm: BusAssignmentViewModel,
    private val drivers: List<BusDriver>,
    private val ov: Overview,
) {
    @Composable
    fun Content() {
        Column(
            Modifier.fillMaxWidth().background(cs.background)
                .padding(top = 12.dp, bottom = 8.dp)
        ) {
            // The field shows whatever state.driverSearch holds on this composition and passes
            // each edit straight to setDriverSearch.
            BaSearchBar(
                state.driverSearch,
                tr("busassign.search_driver", "Search driver, bus, plate or phone\u2026"),
                vm::setDriverSearch,
                Modifier.padding(horizontal = 14.dp)
            )
            Spacer(Modifier.height(9.dp))
            LazyRow(
                contentPadding = PaddingValues(horizontal = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                item {
                    val all = tr("busassign.sort_all", "All buses")
                    // At most one of the All, Most and Fewest chips is highlighted, since each
                    // compares against the single state.sort value; the empty-bus chip is a
                    // separate toggle that works alongside any sort.
                    BaChip(all, state.sort == DriverSort.All, { vm.setSort(DriverSort.All) })
                }
                item { OverviewSortMostItem(state, vm).Content() }
                item { OverviewSortFewestItem(state, vm).Content() }
                item { OverviewOnlyEmptyItem(state, vm).Content() }
            }
            // Result count — hidden while just showing the plain roster.
            if (drivers.isNotEmpty() && (state.driverSearch.isNotBlank() || state.onlyEmpty)) {
                // The spacer sits inside the condition so no gap is left below the chips when the
                // count is hidden.
                Spacer(Modifier.height(7.dp))
                // The first placeholder takes drivers.size and the second takes ov.drivers.size,
                // so 3 listed drivers out of 12 in the overview reads Showing 3 of 12 buses.
                Text(
                    tr("busassign.showing_n", "Showing %s of %s buses",
                        drivers.size, ov.drivers.size),
                    modifier = Modifier.padding(horizontal = 20.dp),
                    color = MaterialTheme.extended.inkHint,
                    fontSize = 11.sp
                )
            }
        }
    }
}
