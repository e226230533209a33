/*
 * Renders the summary hero list item below a small spacer, passing the state's totals and its
 * approved and pending counts straight into DeductionHero.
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

internal class SalaryAdjustmentHeroItem(
    private val state: State<SalaryAdjustmentUiState>,
) {
    @Composable
    operator fun invoke(it: LazyItemScope): Unit {
        Spacer(Modifier.height(6.dp))
        // Each field reads state.value during composition, so any change to the totals or counts
        // recomposes this item with the new values.
        DeductionHero(
            totalAmount = state.value.totalDeducted,
            totalHours = state.value.totalHours,
            approved = state.value.approvedCount,
            pending = state.value.pendingCount,
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
