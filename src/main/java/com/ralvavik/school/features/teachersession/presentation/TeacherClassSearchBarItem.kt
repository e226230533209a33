/*
 * Draws the search field and the filter toggle from shared state, and sends each query change and
 * each toggle to the view model.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TeacherClassSearchBarItem(
    private val viewModel: TeacherClassSessionsViewModel,
    private val state: State<SessionsUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The field's text and the filters flag are both read from state, so what the bar shows
        // follows the view model rather than any local memory.
        SearchBar(
            search = state.value.search,
            onQueryChanged = viewModel::setSearch,
            showFilters = state.value.showFilters,
            onToggleFilters = viewModel::toggleFilters,
        )
    }
}
