/*
 * Lazy-list item that shows the period bar for the current from and to dates, and routes a custom
 * range and the today, month and school-year presets to the view model.
 */
package com.ralvavik.school.features.employeeleave.presentation

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class EmployeePeriodItem(
    private val viewModel: EmployeeLeaveViewModel,
    private val state: State<EmployeeLeaveUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The bar keeps no dates of its own; it shows fromDate and toDate from state, so a chosen
        // range or preset appears only after the view model's state changes.
        PeriodBar(from = state.value.fromDate, to = state.value.toDate, onRange = viewModel::setRange, onToday = viewModel::rangeToday, onMonth = viewModel::rangeMonth, onSchoolYear = viewModel::rangeSchoolYear, modifier = Modifier.padding(horizontal = 14.dp))
    }
}
