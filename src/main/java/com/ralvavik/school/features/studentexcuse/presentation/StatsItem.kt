/*
 * Shows the summary statistics row for the excuse list, taking every value straight from the
 * shared UI state.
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

@Composable
internal fun LazyItemScope.StatsItem(state: State<StudentExcuseUiState>) {
    Spacer(Modifier.height(12.dp))
    // The total is the size of the full all list, not a filtered list, so it stays the same when a
    // filter is selected.
    StatsRow(
        total = state.value.all.size,
        totalDays = state.value.totalDays,
        students = state.value.students,
        modifier = Modifier.padding(horizontal = 14.dp),
    )
}
