/*
 * Draws the drivers header buttons: an export button that opens an export menu, and a refresh
 * button. The menu gets a builder for a table of the currently visible drivers, with localized
 * column titles and the school name. Refresh goes to the view model through DriversRefreshAction.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.IosShare
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.drivers.data.DriverItem
import com.ralvavik.school.features.transportcommon.export.ExportMenuItems
import com.ralvavik.school.features.transportcommon.export.ExportTable
import com.ralvavik.school.features.transportcommon.presentation.BaGlassButton
import com.ralvavik.school.localization.tr

internal class DriversHeaderActions(
    private val vm: DriversViewModel,
    private val state: DriversUiState
) {
    @Composable
    operator fun invoke() {
        // Whether the export menu is open
        val visibleState = remember { mutableStateOf(false) }
        val s = tr("drivers.title", "Drivers")
        // These are the column titles. Their order must match the eight fields written per row in
        // exportTable, or titles and values would misalign.
        val list = listOf(
            tr("drivers.name", "Driver"),
            tr("common.code", "Code"),
            tr("drivers.bus", "Bus"),
            tr("drivers.plate", "Plate"),
            tr("common.phone", "Phone"),
            tr("export.phone2", "Phone 2"),
            tr("drivers.address", "Address"),
            tr("drivers.department", "Department")
        )
        val state = state
        Box {
            BaGlassButton(
                Icons.Rounded.IosShare,
                { visibleState.value = true },
                enabled = !state.visible.isEmpty()
            )
            // The builder is remembered on title, state and titles, so the same lambda survives
            // recompositions until one of them changes. The table itself is built only when the
            // lambda is called.
            val buildTable = remember(s, state, list) { { exportTable(s, state, list) } }
            ExportMenuItems(
                visibleState.value,
                { visibleState.value = false },
                "drivers",
                buildTable
            )
        }
        Spacer(Modifier.width(8.dp))
        // Keeps one refresh action per view model instance across recompositions.
        val refresh = remember(vm) { DriversRefreshAction(vm) }
        BaGlassButton(
            Icons.Rounded.Refresh,
            refresh
        )
    }

    /**
     * Builds one row per visible driver in header order. Null optional fields become empty
     * strings, so a driver without a bus yields "" in the third column.
     */
    private fun exportTable(
        s: String,
        state: DriversUiState,
        list: List<String>
    ): ExportTable {
        val school = state.schoolName
        val items: Iterable<DriverItem> = state.visible
        val rows: MutableList<List<String>> =
            ArrayList<List<String>>(if (items is Collection<*>) items.size else 10)
        for (item: DriverItem in items) {
            rows.add(
                listOf(
                    item.name,
                    item.userCode ?: "",
                    item.busNumber ?: "",
                    item.plateNumber ?: "",
                    item.phone1 ?: "",
                    item.phone2 ?: "",
                    item.address ?: "",
                    item.departmentName ?: ""
                )
            )
        }
        return ExportTable(s, school, list, rows)
    }
}
