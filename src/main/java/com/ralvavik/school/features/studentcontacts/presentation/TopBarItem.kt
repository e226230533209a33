/*
 * Draws the top bar as a lazy-list item, wiring back to the supplied onBack and refresh to the
 * view model.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

// ── Lazy-list slot renderers ────

internal class TopBarItem(
    private val uiState: State<StudentContactsUiState>,
    private val viewModel: StudentContactsViewModel,
    private val onBack: () -> Unit,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Only a reload over existing contacts shows the refresh indicator, so an initial load
        // with zero contacts gives false.
        val showRefresh = uiState.value.let { it.loading && it.contacts.isNotEmpty() }
        val retry: () -> Unit = remember(viewModel) { { viewModel.refresh() } }
        TopBar(showRefresh = showRefresh, onBack = onBack, onRefresh = retry)
    }
}
