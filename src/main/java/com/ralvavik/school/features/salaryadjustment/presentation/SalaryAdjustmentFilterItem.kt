/*
 * Renders the filter strip list item: a small spacer, then a strip whose selection comes from
 * state and whose changes go to the view model's setFilter.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SalaryAdjustmentFilterItem(
    private val viewModel: SalaryAdjustmentViewModel,
    private val state: State<SalaryAdjustmentUiState>,
) {
    @Composable
    operator fun invoke(it: LazyItemScope): Unit {
        Spacer(Modifier.height(12.dp))
        FilterStrip(
            current = state.value.filter,
            onChange = viewModel::setFilter,
            counts = mapOf(
                SaFilter.All to state.value.all.size,
                SaFilter.Paid to state.value.all.count { r -> r.isPaid },
                SaFilter.Unpaid to state.value.all.count { r -> !r.isPaid },
                SaFilter.Approved to state.value.approvedCount,
                SaFilter.Pending to state.value.pendingCount,
            ),
            modifier = Modifier.padding(start = 14.dp),
        )
    }
}
