/*
 * Renders the search field of a lazy list, showing the shared state's query and passing onSearch
 * as the change handler.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class SearchItem(
    private val viewModel: WeeklyReportManagerViewModel,
    private val stateDelegate: State<WeeklyReportManagerState>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Reading value during composition makes this item recompose when the state changes.
        val query = stateDelegate.value.query
        SearchField(query, viewModel::onSearch)
    }
}
