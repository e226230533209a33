/*
 * Shows the per-type excuse counts and lets the user pick a type filter. The selected type comes
 * from state.value.filter, and each selection goes to the view model's setFilter.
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
 * Passes the State object, not its value, so the click lambda can read the filter when the click
 * happens.
 */
@Composable
internal fun LazyItemScope.TypeBreakdownItem(
    viewModel: StudentExcuseViewModel,
    state: State<StudentExcuseUiState>,
) {
    Spacer(Modifier.height(10.dp))
    // The remembered lambda reads state.value.filter at click time, so it uses the current filter
    // and not the one from its first composition. For example, with Absent active, tapping Left
    // calls setFilter(Left).
    TypeBreakdown(
        excusedCount = state.value.excusedCount,
        absentCount = state.value.absentCount,
        leftCount = state.value.leftCount,
        selected = state.value.filter,
        // Selecting the active filter again resets it to All.
        onSelect = remember(viewModel, state) {
            { f -> viewModel.setFilter(if (state.value.filter == f) ExcuseFilter.All else f) }
        },
        modifier = Modifier.padding(horizontal = 14.dp),
    )
}
