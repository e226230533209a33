package com.ralvavik.school.features.unpaidinstallments.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * LazyColumn item scope for the top bar. The bar shows its loading state only
 * while already loaded data is being refreshed.
 */
internal class TopBarItem(
    private val onBack: () -> Unit,
    private val viewModel: UnpaidInstallmentsViewModel,
    private val state: State<UnpaidInstallmentsUiState>,
) {
    @Composable
    fun LazyItemScope.Item() { 
        // An empty list while loading gives false, so the top bar shows no loading state on the
        // first load.
        TopBar(state.value.loading && state.value.all.isNotEmpty(), onBack, viewModel::refresh) 
    }
}
