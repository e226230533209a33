/*
 * Builds a lazy-list item showing the state's error code, whose retry action calls the view
 * model's refresh.
 */
package com.ralvavik.school.features.studentexcuse.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * The error code is read with !!, so this item may only be composed while errorCode is non-null.
 */
internal fun errorBlockItem(
    viewModel: StudentExcuseListViewModel,
    state: State<StudentExcuseListUiState>,
): @Composable LazyItemScope.() -> Unit = {
    ErrorBlock(code = state.value.errorCode!!, onRetry = viewModel::refresh)
}
