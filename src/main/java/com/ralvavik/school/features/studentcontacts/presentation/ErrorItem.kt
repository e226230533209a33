/*
 * Shows the error block as a lazy-list item, with a retry that asks the view model to refresh.
 */
package com.ralvavik.school.features.studentcontacts.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

internal class ErrorItem(
    private val uiState: State<StudentContactsUiState>,
    private val viewModel: StudentContactsViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        val retry: () -> Unit = remember(viewModel) { { viewModel.refresh() } }
        // Must only be emitted while errorCode is non-null, because otherwise !! throws during
        // composition.
        ErrorBlock(errorCode = uiState.value.errorCode!!, onRetry = retry)
    }
}
