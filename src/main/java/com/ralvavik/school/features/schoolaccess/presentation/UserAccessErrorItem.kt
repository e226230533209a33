/*
 * Shows the access-matrix error message from the UI state in a lazy-list item, with its retry
 * action wired to the view model's refresh.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaError

/** Error state with a retry action. */
private class UserAccessErrorItem(
    private val state: SchoolAccessUiState,
    private val vm: SchoolAccessViewModel,
) {
    @Composable
    private fun LazyItemScope.Content() {
        BaError(message = state.matrixError, onRetry = vm::refresh)
    }
}
