/*
 * Renders the driver at a lazy-list index as a single card after an 8 dp gap, wiring its actions
 * from the view model and the delete and roster callbacks.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.drivers.data.DriverItem

private class DriversItemCardContent(
    private val items: List<Any?>,
    private val vm: DriversViewModel,
    private val onDelete: (DriverItem) -> Unit,
    private val onOpenRoster: ((DriverItem) -> Unit)?,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // Throws ClassCastException if the item at this index is not a DriverItem.
        val driver = items[i] as DriverItem
        Spacer(Modifier.height(8.dp))
        DriverCard(
            driver = driver,
            number = i + 1,
            onEdit = remember(vm, driver) { DriverEditAltAction(vm, driver) },
            onDelete = remember(onDelete, driver) { DriverDeleteAltAction(onDelete, driver) },
            onOpenRoster = onOpenRoster?.let { open -> remember(open, driver) { DriverRosterAltAction(open, driver) } },
            onOpenPanel = remember(vm, driver) { DriverPanelAltAction(vm, driver) },
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
