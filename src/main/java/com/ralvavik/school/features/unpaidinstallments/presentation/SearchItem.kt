/*
 * Renders the search bar as one LazyColumn item and reads the current query from the shared UI
 * state. Query edits, submit and clear go straight to the view model, while focus changes go only
 * into a caller-owned MutableState.
 */
package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SearchItem(
    private val viewModel: UnpaidInstallmentsViewModel,
    private val searchFocused: MutableState<Boolean>,
    private val state: State<UnpaidInstallmentsUiState>,
) {
    @Composable
    fun LazyItemScope.Item() {
        // A 12 dp spacer puts a gap above the search bar.
        Spacer(Modifier.height(12.dp))
        // Every focus change, gained or lost, overwrites searchFocused, which this class only
        // writes and never reads.
        SearchBar(
            query = state.value.query,
            onQueryChange = viewModel::setQuery,
            onSearch = viewModel::submitSearch,
            onClear = viewModel::clearSearch,
            onFocusChange = { searchFocused.value = it },
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
