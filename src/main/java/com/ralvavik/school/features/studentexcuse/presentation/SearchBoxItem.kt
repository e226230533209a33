/*
 * Shows the search field for the excuse list as a controlled input. Each edit goes to the view
 * model's setQuery, and the text shown comes back from state.value.query.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Recomposes when the UI state changes because it reads state.value.
 */
@Composable
internal fun LazyItemScope.SearchBoxItem(
    viewModel: StudentExcuseViewModel,
    state: State<StudentExcuseUiState>,
) {
    Spacer(Modifier.height(12.dp))
    // The remembered setQuery reference keeps the same callback across recompositions unless the
    // view model changes.
    SearchBox(
        query = state.value.query,
        onQueryChange = remember(viewModel) { viewModel::setQuery },
        modifier = Modifier.padding(horizontal = 14.dp),
    )
}
