/*
 * Puts the search bar into the absence summary list, showing the search text held in state and
 * sending edits to the view model.
 */
package com.ralvavik.school.features.absencesummary.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.SearchItem(
    viewModel: AbsenceSummaryViewModel,
    state: State<AbsenceSummaryUiState>,
) {
    Spacer(Modifier.height(12.dp))
    // Text flows one way: the bar shows state.value.search, and each change goes to setSearch
    // rather than being kept locally.
    SearchBar(state.value.search, viewModel::setSearch, Modifier.padding(horizontal = 14.dp))
}
