/*
 * Builds a lazy-list item with a gap and a search field. The field's text comes from the state's
 * search value, and each edit goes to the view model's setSearch.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The shown text is read from state.value inside the lambda, so it tracks the current search value
 * on each recomposition.
 */
internal fun searchBarItem(
    viewModel: StudentExcuseListViewModel,
    state: State<StudentExcuseListUiState>,
): @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(10.dp))
    SearchBar(
        value = state.value.search,
        onChanged = viewModel::setSearch,
        modifier = Modifier.padding(horizontal = 14.dp),
    )
}
