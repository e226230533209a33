/*
 * Draws the filter chip row as a lazy-list item, reading and writing the selected Filter through a
 * MutableState owned outside this class, so the owner shares the selection.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class FilterChipRowItem(
    private val filterState: MutableState<Filter>,
    private val device: DeviceClass
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The delegated var sends every read and write straight to filterState.
        var filter by filterState
        FilterChipRow(
            selected = filter,
            onSelect = { filter = it },
            modifier = Modifier.padding(horizontal = device.getHPadding(), vertical = 4.dp)
        )
    }
}
