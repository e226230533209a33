/*
 * Draws the error row of the lazy list from shared UI state, and its retry button asks the view
 * model to load again.
 */
package com.ralvavik.school.features.teachersession.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class TeacherClassErrorItem(
    private val viewModel: TeacherClassSessionsViewModel,
    private val state: State<SessionsUiState>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // errorCode is forced non-null here, so this item should only be placed in the list while
        // the state carries an error code.
        ErrorView(
            code = state.value.errorCode!!,
            onRetry = { viewModel.load() },
        )
    }
}
