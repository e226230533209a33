/*
 * Renders the cached-data hint as a lazy-list item, showing updatedAt from the shared UI state
 * with horizontal padding from device.getHPadding().
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ralvavik.school.ui.CachedDataHint

private class CachedDataHintItem(
    private val device: DeviceClass,
    private val state: State<AnnouncementsUiState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading state.value here recomposes the item when updatedAt changes.
        CachedDataHint(state.value.updatedAt, modifier = Modifier.padding(horizontal = device.getHPadding()))
    }
}
