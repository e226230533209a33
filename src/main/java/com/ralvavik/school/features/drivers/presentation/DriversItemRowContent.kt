/*
 * Renders one lazy-list item as a horizontal row of driver cards, where the item at the index is
 * itself a list of drivers. Each card gets an equal share of the width and a running number that
 * assumes two cards per row, and its actions are remembered per driver.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.drivers.data.DriverItem

private class DriversItemRowContent(
    private val items: List<Any?>,
    private val vm: DriversViewModel,
    private val onDelete: (DriverItem) -> Unit,
    private val onOpenRoster: ((DriverItem) -> Unit)?,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // Unchecked cast that checks only the list itself, so a non-driver element fails later,
        // when the loop below reads it.
        val row = items[i] as List<DriverItem>
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            row.forEachIndexed { index, driver ->
                Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    DriverCard(
                        driver = driver,
                        number = i * 2 + index + 1,
                        onEdit = remember(vm, driver) { DriverEditAction(vm, driver) },
                        onDelete = remember(onDelete, driver) { DriverDeleteAction(onDelete, driver) },
                        onOpenRoster = onOpenRoster?.let { open -> remember(open, driver) { DriverRosterAction(open, driver) } },
                        onOpenPanel = remember(vm, driver) { DriverPanelAction(vm, driver) },
                    )
                }
            }
            // With a single card, this weighted spacer fills the empty half so the card keeps half
            // width instead of stretching.
            if (row.size == 1) Spacer(Modifier.weight(1f))
        }
    }
}
