/*
 * Draws the top bar as a lazy-list item, taking its refreshing flag from UI state and wiring back
 * and refresh actions.
 */
package com.ralvavik.school.features.receipts.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/** Provide the top bar item. */
class TopBarItem(
    private val onBack: () -> Unit,
    private val viewModel: ReceiptsViewModel,
    private val state: State<ReceiptsUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // True only while reloading over data already shown; loading with null data, as on a first
        // load, gives false.
        val refreshing = state.value.loading && state.value.data != null
        // Keyed on the view-model, so one RefreshAction is kept across recompositions.
        val onRefresh = remember(viewModel) { RefreshAction(viewModel) }
        TopBar(refreshing = refreshing, onBack = onBack, onRefresh = onRefresh)
    }
}
