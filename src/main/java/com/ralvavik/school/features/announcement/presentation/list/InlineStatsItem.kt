/*
 * Shows the inline counters as a lazy-list item, taking total, pinned, urgent and reads from the
 * one shared AnnouncementsUiState, with device-based horizontal and 8dp vertical padding.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class InlineStatsItem(
    private val device: DeviceClass,
    private val state: State<AnnouncementsUiState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Each read goes through state.value, so a change to any count recomposes this item.
        InlineStats(
            total  = state.value.total,
            pinned = state.value.pinned,
            urgent = state.value.urgent,
            reads  = state.value.reads,
            modifier = Modifier.padding(horizontal = device.getHPadding(), vertical = 8.dp)
        )
    }
}
