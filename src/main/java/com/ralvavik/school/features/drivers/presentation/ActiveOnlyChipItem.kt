/*
 * Renders the active-only filter chip as the content of one lazy list item.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.features.transportcommon.presentation.baGreen
import com.ralvavik.school.localization.tr

private class ActiveOnlyChipItem(
    private val state: DriversUiState,
    private val vm: DriversViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Selection mirrors state.activeOnly, and the click hands over vm::toggleActiveOnly, so
        // the chip keeps no flag of its own and only reflects the state it was built with.
        BaChip(tr("drivers.active_only", "Active only"), state.activeOnly, vm::toggleActiveOnly, color = baGreen)
    }
}
