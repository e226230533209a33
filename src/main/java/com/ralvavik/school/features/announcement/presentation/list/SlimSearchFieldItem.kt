/*
 * Renders the search field as a lazy-list item, showing search from the shared UI state and
 * sending each edit to setSearch and each clear tap to clearSearch on the view model.
 */
package com.ralvavik.school.features.announcement.presentation.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class SlimSearchFieldItem(
    private val viewModel: AnnouncementsViewModel,
    private val device: DeviceClass,
    private val state: State<AnnouncementsUiState>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        SlimSearchField(
            value = state.value.search,
            onChange = viewModel::setSearch,
            onClear = viewModel::clearSearch,
            modifier = Modifier.padding(horizontal = device.getHPadding(), vertical = 8.dp)
        )
    }
}
