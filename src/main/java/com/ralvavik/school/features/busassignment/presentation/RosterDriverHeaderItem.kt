/*
 * Places the driver header as a roster list item, passing it the roster row count and a horizontal
 * inset.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.busassignment.domain.model.BusDriver

/** Driver header item of the roster list. */
@Composable
internal fun LazyItemScope.RosterDriverHeaderItem(driver: BusDriver?, state: BusAssignmentUiState) {
    // A null driver is passed through unchanged, and the count is state.roster.size, so an empty
    // roster gives 0.
    DriverHeader(driver, state.roster.size, Modifier.padding(horizontal = 14.dp))
}
