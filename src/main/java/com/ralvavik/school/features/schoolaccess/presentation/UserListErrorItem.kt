/*
 * Renders the list's error entry through BaError, showing state.error.
 */
package com.ralvavik.school.features.schoolaccess.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvavik.school.features.transportcommon.presentation.BaError

private class UserListErrorItem(
    @JvmField val state: SchoolAccessUiState,
    @JvmField val vm: SchoolAccessViewModel,
) {
    @Composable
    internal fun LazyItemScope.Content() {
        // vm::refresh is passed as BaError's callback, so it reloads through the view model.
        BaError(state.error, vm::refresh)
    }
}
