/*
 * Draws one numbered driver card per lazy-list index, taking the driver from items and preceding
 * each card with an 8 dp spacer. The card's click action is bound to the view model and that
 * driver.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.busassignment.domain.model.BusDriver

/** Renders one numbered driver card in the overview list. */
private class OverviewDriverItem(
    private val items: List<BusDriver>,
    private val vm: BusAssignmentViewModel,
) {
    @Composable
    fun LazyItemScope.Item(index: Int) {
        // Index must lie within items; otherwise the list lookup throws.
        val d = items[index]
        Spacer(Modifier.height(8.dp))
        // Keyed on vm and the driver, so the click action is only rebuilt when either changes.
        val onOpen = remember(vm, d) { OverviewDriverAction(vm, d) }
        // Numbering is one-based: index 0 shows as 1.
        DriverCard(d, number = index + 1, onClick = onOpen,
            modifier = Modifier.padding(horizontal = 14.dp))
    }
}
