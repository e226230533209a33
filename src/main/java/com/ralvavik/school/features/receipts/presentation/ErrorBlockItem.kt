/*
 * Shows the current error code as a lazy-list item whose retry button asks the view-model to
 * refresh.
 */
package com.ralvavik.school.features.receipts.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

/** Provide the error block for the current error code. */
class ErrorBlockItem(
    private val viewModel: ReceiptsViewModel,
    private val state: State<ReceiptsUiState>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The not-null assertion throws when errorCode is null, so this item may only be placed
        // while an error code is set.
        val code = state.value.errorCode!!
        // Keyed on the view-model, so one RetryAction survives recompositions and is rebuilt only
        // if the view-model changes.
        val onRetry = remember(viewModel) { RetryAction(viewModel) }
        ErrorBlock(code = code, onRetry = onRetry)
    }
}
