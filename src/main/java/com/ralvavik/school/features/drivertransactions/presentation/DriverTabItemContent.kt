package com.ralvavik.school.features.drivertransactions.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.transportcommon.presentation.BaChip

/**
 * Driver selector of [ByDriverTab]: a horizontal row with one chip per driver, keyed by driver id;
 * tapping a chip passes its id to [onSelect].
 */
internal class DriverTabItemContent(
    private val state: DriverGpsUiState,
    private val onSelect: (Int) -> Unit,
) : @Composable LazyItemScope.() -> Unit {
    /**
     * The receiver of the function type arrives as the explicit scope parameter. It is not used
     * here: the whole driver row becomes the content of one lazy-list item.
     */
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ): Unit = androidx.compose.foundation.lazy.LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(bottom = 10.dp),
    ) {
        // Keys are driver ids, and Compose requires them to be unique, so duplicate ids fail. A
        // chip is selected only when its id equals state.driverId.
        items(state.drivers, key = { it.first }) { (id, name) ->
            BaChip(label = name, active = state.driverId == id, onClick = { onSelect(id) })
        }
    }
}
