/*
 * Shows the empty-list message with a bus icon, and picks its text from the overview alone.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DirectionsBus
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.busassignment.domain.model.Overview
import com.ralvavik.school.features.transportcommon.presentation.BaMessage
import com.ralvavik.school.localization.tr

internal class OverviewNoMatchMessage(
    private val ov: Overview,
) {
    @Composable
    fun Content() {
        // The check uses the full ov.drivers list, so a school that has drivers, none of which
        // match the search or filter, gets Nothing matches rather than No drivers.
        val noDrivers = ov.drivers.isEmpty()
        BaMessage(
            Icons.Rounded.DirectionsBus,
            if (noDrivers) tr("busassign.no_drivers", "No drivers in this school")
            else tr("busassign.no_match", "Nothing matches")
        )
    }
}
