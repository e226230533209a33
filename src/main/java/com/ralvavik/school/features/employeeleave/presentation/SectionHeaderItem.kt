/*
 * Renders the section header as a lazy-list item, showing how many rows pass the current filter,
 * taken from the shared UI state.
 */
package com.ralvavik.school.features.employeeleave.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SectionHeaderItem(
    private val state: State<EmployeeLeaveUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        Spacer(Modifier.height(18.dp))
        // Uses the size of the filtered list rather than all loaded rows, so the number follows
        // the active filter.
        SectionHeader(count = state.value.filtered.size)
    }
}
