/*
 * Lazy-list item that draws the leave summary: a 6 dp gap, then SummaryHero fed with day totals
 * and approval counts from the shared UI state.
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

internal class EmployeeLeaveSummaryItem(
    private val state: State<EmployeeLeaveUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(6.dp))
        // All four figures are read from state.value during composition, so the hero redraws when
        // any of them changes; this item computes none of them itself.
        SummaryHero(totalDays = state.value.totalDays, paidDays = state.value.paidDays, approved = state.value.approvedCount, pending = state.value.pendingCount, modifier = Modifier.padding(horizontal = 14.dp))
    }
}
