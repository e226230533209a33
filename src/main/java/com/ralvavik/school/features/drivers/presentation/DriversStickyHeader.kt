/*
 * Draws the drivers screen's header: a search field, a horizontally scrolling row of status and
 * department filter chips, and an optional result count. It only reads DriversUiState and never
 * changes it directly. Each control forwards user input to a DriversViewModel setter, and the next
 * state then marks which chip is selected. Status chips compare against statusFilter, where null
 * means no status filter, while department chips compare against departmentFilter by id.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ralvavik.school.features.transportcommon.presentation.BaSearchBar
import com.ralvavik.school.localization.tr
import com.ralvavik.school.ui.theme.ExtendedColors

/** Sticky header bar: search bar + filter chips + "Showing x of y". */
@Composable
private fun DriversStickyHeader(
    state: DriversUiState, viewModel: DriversViewModel,
    cs: ColorScheme, ext: ExtendedColors,
) {
    // Fills the full width with the theme background color, so the header is drawn opaque rather
    // than transparent.
    Column(
        Modifier
            .fillMaxWidth()
            .background(cs.background)
            .padding(top = 12.dp, bottom = 8.dp),
    ) {
            // The text shown always comes from state.search, and each change goes straight to
            // setSearch, so the field displays whatever the view model stores.
            BaSearchBar(
                query = state.search,
                placeholder = tr("drivers.search", "Search driver, bus, plate, phone…"),
                onQueryChange = viewModel::setSearch,
                modifier = Modifier.padding(horizontal = 14.dp),
            )
            Spacer(Modifier.height(9.dp))
            // The row scrolls horizontally, so any number of departments fits after the fixed
            // status chips.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 14.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The All chip clears only the status filter by passing null and is selected
                // exactly when no status is set; departmentFilter is left unchanged.
                item {
                    FilterChipPill(
                        label = tr("drivers.filter.all", "All"),
                        dotColor = null,
                        selected = state.statusFilter == null,
                        onClick = { viewModel.setStatusFilter(null) },
                    )
                }
                // Each status chip always passes its own status on click, even when it is already
                // selected.
                item {
                    FilterChipPill(
                        label = tr("drivers.available", "Available"),
                        dotColor = ext.present,
                        selected = state.statusFilter == DriverStatus.AVAILABLE,
                        onClick = { viewModel.setStatusFilter(DriverStatus.AVAILABLE) },
                    )
                }
                item {
                    FilterChipPill(
                        label = tr("drivers.on_trip", "On trip"),
                        dotColor = ext.warn,
                        selected = state.statusFilter == DriverStatus.ON_TRIP,
                        onClick = { viewModel.setStatusFilter(DriverStatus.ON_TRIP) },
                    )
                }
                item {
                    FilterChipPill(
                        label = tr("drivers.on_leave", "On leave"),
                        dotColor = ext.inkFaint,
                        selected = state.statusFilter == DriverStatus.ON_LEAVE,
                        onClick = { viewModel.setStatusFilter(DriverStatus.ON_LEAVE) },
                    )
                }
                item {
                    FilterChipPill(
                        label = tr("drivers.suspended", "Suspended"),
                        dotColor = ext.absent,
                        selected = state.statusFilter == DriverStatus.SUSPENDED,
                        onClick = { viewModel.setStatusFilter(DriverStatus.SUSPENDED) },
                    )
                }
                // Department chips are keyed by id, so each chip keeps its identity when the list
                // changes; selection compares departmentFilter against that same id.
                items(state.departments, key = { it.id }) { dept ->
                    FilterChipPill(
                        label = dept.name,
                        dotColor = null,
                        selected = state.departmentFilter == dept.id,
                        onClick = { viewModel.setDepartmentFilter(dept.id) },
                    )
                }
            }
                // The count appears only while state.filtering is true; with 3 of 12 drivers
                // matching it reads "Showing 3 of 12 drivers", visible size first.
                if (state.filtering) {
                Spacer(Modifier.height(7.dp))
                Text(
                    tr("drivers.showing_n", "Showing %s of %s drivers", state.visible.size, state.all.size),
                    modifier = Modifier.padding(horizontal = 20.dp),
                    color = ext.inkHint, fontSize = 11.sp,
                )
            }
        }
}
