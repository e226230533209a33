/*
 * Shows the filter row: a 10 dp gap, then a FilterStrip that marks the current filter, shows a
 * count beside each filter and knows whether the user may approve. Choosing a filter calls a
 * FilterChangeFunction that wraps the view model. All values are read from state.value, so the
 * strip recomposes when the state changes.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
private fun FilterStripItem(viewModel: StudentExcuseViewModel, state: State<StudentExcuseUiState>) {
    Spacer(Modifier.height(10.dp))
    // The counts come from different fields. All and Waiting use list sizes, while Excused, Absent
    // and Left use ready-made counts. For example, 5 excuses with 2 waiting give All 5 and Waiting
    // 2. The onSelected callback is remembered with only viewModel as its key. isAdmin is taken
    // from canApprove.
    FilterStrip(
        selected = state.value.filter,
        onSelected = remember(viewModel) { FilterChangeFunction(viewModel) },
        counts = mapOf(
            ExcuseFilter.All to state.value.all.size,
            ExcuseFilter.Excused to state.value.excusedCount,
            ExcuseFilter.Absent to state.value.absentCount,
            ExcuseFilter.Left to state.value.leftCount,
            ExcuseFilter.Waiting to state.value.waiting.size
        ),
        isAdmin = state.value.canApprove,
        modifier = Modifier.padding(horizontal = 14.dp)
    )
}
