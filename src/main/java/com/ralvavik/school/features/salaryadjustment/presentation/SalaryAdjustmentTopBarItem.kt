/*
 * Renders the top bar list item with a translated title and subtitle, sending back presses to the
 * given callback and refresh to the view model.
 */
package com.ralvavik.school.features.salaryadjustment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.ralvavik.school.localization.tr

internal class SalaryAdjustmentTopBarItem(
    private val onBack: () -> Unit,
    private val viewModel: SalaryAdjustmentViewModel,
    private val state: State<SalaryAdjustmentUiState>,
) {
    @Composable
    operator fun invoke(it: LazyItemScope): Unit {
        val title = tr("salary.title", "Salary Adjustments")
        val subtitle = tr("salary.subtitle", "Day-by-day movements")
        TopBar(
            title = title,
            subtitle = subtitle,
            loading = state.value.loading && state.value.all.isNotEmpty(),
            onBack = onBack,
            onRefresh = viewModel::refresh,
        )
    }
}
