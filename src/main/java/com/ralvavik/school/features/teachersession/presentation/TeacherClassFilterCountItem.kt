/*
 * Shows how many sessions pass the current filters compared with all loaded sessions, and wires
 * the clear action to the view model.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TeacherClassFilterCountItem(
    private val viewModel: TeacherClassSessionsViewModel,
    private val state: State<SessionsUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Both numbers come from one state snapshot; for example, 3 filtered out of 12 sessions
        // gives count 3 and total 12.
        FilterCountBar(
            count = state.value.filtered.size,
            total = state.value.sessions.size,
            onClear = viewModel::clearFilters,
        )
    }
}
