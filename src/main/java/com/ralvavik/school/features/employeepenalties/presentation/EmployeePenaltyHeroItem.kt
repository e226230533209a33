/*
 * Renders the net balance summary as a lazy-list item, passing the net amount, the penalty and
 * reward totals, and the approved and pending counts straight from the UI state.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** name: EmployeePenaltyHeroItem */
internal class EmployeePenaltyHeroItem(
    private val state: State<EmployeePenaltyRewardUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Spacer(Modifier.height(6.dp))
        // Each figure is read through state.value inside the composable, so a change to the state
        // recomposes this item with the new figures.
        NetBalanceHero(
            netDinar = state.value.netDinar,
            penaltyTotal = state.value.penaltyTotal,
            rewardTotal = state.value.rewardTotal,
            approvedCount = state.value.approvedCount,
            pendingCount = state.value.pendingCount,
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
