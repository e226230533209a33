/*
 * Renders the filter strip as a lazy-list item, passing in the current filter, a setFilter
 * callback and a count for each filter, all read from the shared UI state.
 */
package com.ralvavik.school.features.employeeleave.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class FilterStripItem(
    private val viewModel: EmployeeLeaveViewModel,
    private val state: State<EmployeeLeaveUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
    ) {
        // A fixed 12 dp gap above the strip, emitted inside the same item so it scrolls with the
        // strip.
        Spacer(Modifier.height(12.dp))
        // All counts every loaded row, and Paid and Unpaid split that same list so they always add
        // up to it: 5 rows with 3 paid give 3 and 2. Approved and Pending are taken ready-made
        // from the state, and setFilter is remembered per view model.
        FilterStrip(
            filter = state.value.filter,
            onFilterChange = remember(viewModel) { viewModel::setFilter },
            counts = mapOf(
                LeaveFilter.All to state.value.all.size,
                LeaveFilter.Approved to state.value.approvedCount,
                LeaveFilter.Pending to state.value.pendingCount,
                // Paid/Unpaid counts come from the loaded list.
                LeaveFilter.Paid to state.value.all.count { it.isPaid },
                LeaveFilter.Unpaid to state.value.all.count { !it.isPaid },
            ),
            modifier = Modifier.padding(start = 14.dp),
        )
    }
}
