/*
 * Renders the group-by-day toggle list item: a small spacer, then a toggle that reflects
 * groupByDay from state and sends changes to the view model's setGroupByDay.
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

internal class SalaryAdjustmentViewToggleItem(
    private val viewModel: SalaryAdjustmentViewModel,
    private val state: State<SalaryAdjustmentUiState>,
) {
    @Composable
    operator fun invoke(it: LazyItemScope): Unit {
        Spacer(Modifier.height(10.dp))
        // Reading state.value here ties recomposition to groupByDay, so the toggle is redrawn
        // whenever the view model changes that flag.
        ViewToggle(
            grouped = state.value.groupByDay,
            onChange = viewModel::setGroupByDay,
            modifier = Modifier.padding(horizontal = 14.dp),
        )
    }
}
