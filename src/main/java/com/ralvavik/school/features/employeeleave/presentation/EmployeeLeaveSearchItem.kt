/*
 * Renders the search row as a lazy-list item: a 10 dp gap, then LeaveSearch showing the current
 * query from the shared UI state, padded 14 dp on each side.
 */
package com.ralvavik.school.features.employeeleave.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class EmployeeLeaveSearchItem(
    private val viewModel: EmployeeLeaveViewModel,
    private val state: State<EmployeeLeaveUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(10.dp))
        // The field shows only state.value.query, so typed text appears once the view model's
        // state reflects it; each edit is handed to setQuery.
        LeaveSearch(query = state.value.query, onQuery = viewModel::setQuery, modifier = Modifier.padding(horizontal = 14.dp))
    }
}
