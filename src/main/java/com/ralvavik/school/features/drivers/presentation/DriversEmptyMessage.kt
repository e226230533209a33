/*
 * Shows the drivers screen's empty-list message, worded by whether the school has no drivers at
 * all or only the current filters hide them.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.localization.tr

@Composable
private fun DriversEmptyMessage(state: DriversUiState) {
    // Both texts depend on state.all: an empty school gets a title and a body, while no matches
    // gives a null body.
    BaMessage(
        icon = Icons.Rounded.DirectionsBus,
        title = if (state.all.isEmpty()) tr("drivers.empty", "No drivers in this school")
                else tr("drivers.no_match", "Nothing matches"),
        body = if (state.all.isEmpty()) tr("drivers.empty_body", "Add a driver to start assigning students to buses.") else null,
    )
}
