/*
 * Lazy-list item with a chip that switches the driver list to bus-number sorting and shows as
 * active while that sort is selected.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class SortBusChipItem(

    private val state: DriversUiState,

    private val vm: DriversViewModel,

) : @Composable LazyItemScope.() -> Unit {


    @Composable
    override fun invoke(scope: LazyItemScope) {

        // Tapping while already active still calls setSort with the same value.
        BaChip(
            label = tr("drivers.sort_bus", "By bus number"),
            active = state.sort == DriverListSort.Bus,
            onClick = {
                vm.setSort(DriverListSort.Bus)
            },
        )
    }

}
