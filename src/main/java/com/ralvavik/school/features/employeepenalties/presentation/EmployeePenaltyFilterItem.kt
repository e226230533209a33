/*
 * Draws the filter strip as a lazy-list item: it works out a count for each filter from the
 * current UI state, and it sends filter choices to the view model through a remembered setter.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.features.employeepenalties.domain.model.MovementKind

/** name: EmployeePenaltyFilterItem */
internal class EmployeePenaltyFilterItem(
    private val viewModel: EmployeePenaltyRewardViewModel, private val state: State<EmployeePenaltyRewardUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(12.dp))
        val filter = state.value.filter
        // remember keyed on viewModel keeps one setter across recompositions and makes a new one
        // only when the view model changes.
        val setFilter = remember(viewModel) { EmployeePenaltyFilterSetter(viewModel) }
        val all = state.value.all
        // Penalty and reward counts are taken over all, not the filtered list, so each chip keeps
        // its total whatever filter is active.
        val penaltyCount = all.count { it.kind == MovementKind.Penalty }
        val rewardCount = all.count { it.kind == MovementKind.Reward }
        // Approved and Pending counts come ready-made from the state, not from all.
        val counts = mapOf(
            PrFilter.All to all.size,
            PrFilter.Penalties to penaltyCount,
            PrFilter.Rewards to rewardCount,
            PrFilter.Approved to state.value.approvedCount,
            PrFilter.Pending to state.value.pendingCount,
        )
        FilterStrip(filter, setFilter, counts, Modifier.padding(start = 14.dp))
    }
}
