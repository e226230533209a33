/*
 * Renders the top bar as a lazy-list item with a translated title and subtitle, a back action, and
 * a refresh action that calls the view model.
 */
package com.ralvavik.school.features.employeepenalties.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.ralvavik.school.localization.tr

/** name: EmployeePenaltyTopBarItem */
internal class EmployeePenaltyTopBarItem(
    private val onBack: () -> Unit,
    private val viewModel: EmployeePenaltyRewardViewModel,
    private val state: State<EmployeePenaltyRewardUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val title = tr("penalty.title", "Penalties & Rewards")
        val subtitle = tr("penalty.subtitle", "Salary movements")
        // The spinner shows only while data that is already present is being reloaded; during the
        // first load all is empty, so loading stays false.
        val loading = state.value.loading && !state.value.all.isEmpty()
        val onRefresh = remember(viewModel) { RefreshFromTopBar(viewModel) }
        TopBar(title, subtitle, loading, onBack, onRefresh)
    }
}
