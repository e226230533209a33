/*
 * Lazy-list item with a chip that switches the driver list to name sorting and is active while
 * that sort is selected; unlike the bus chip, it carries a swap icon.
 */
package com.ralvavik.school.features.drivers.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.SwapVert
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class SortNameChipItem(

    private val state: DriversUiState,

    private val vm: DriversViewModel,

) : @Composable LazyItemScope.() -> Unit {


    @Composable
    override fun invoke(scope: LazyItemScope) {

        // The highlight follows the state captured at construction, not later sort changes.
        BaChip(
            label = tr("drivers.sort_name", "A–Z"),
            active = state.sort == DriverListSort.Name,
            onClick = {
                vm.setSort(DriverListSort.Name)
            },
            icon = Icons.Rounded.SwapVert,
        )
    }

}
