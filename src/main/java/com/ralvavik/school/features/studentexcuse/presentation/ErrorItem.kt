/*
 * Shows the current error inside a lazy list, with retry calling the view model's refresh.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.ErrorItem(
    viewModel: StudentExcuseViewModel,
    state: State<StudentExcuseUiState>,
) {
    ErrorBlock(
        code = state.value.errorCode!!,
        onRetry = viewModel::refresh,
    )
}
