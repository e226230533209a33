/*
 * Renders the bus-number filter chip as the content of one lazy list item.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.baAmber
import com.ralvavik.school.localization.tr

private class WithBusChipItem(
    private val state: DriversUiState,
    private val vm: DriversViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Selection reads state.withBusOnly, the click calls vm::toggleWithBusOnly, and the amber
        // color sets it apart from the green active-only chip.
        BaChip(tr("drivers.with_bus", "Has a bus number"), state.withBusOnly, vm::toggleWithBusOnly, color = baAmber)
    }
}
