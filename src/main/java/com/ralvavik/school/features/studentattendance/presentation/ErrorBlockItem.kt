/*
 * Shows the state's error code in an error block whose retry calls the view model's refresh.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

private class ErrorBlockItem(
    private val viewModel: TeacherStudentsAttendanceViewModel,
    private val state: State<TeacherStudentsAttendanceUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // This item must only be composed while errorCode is set; a null value throws here.
        val code = state.value.errorCode!!
        // Remembered per view model, so recompositions reuse one callback.
        val onRetry: () -> Unit = remember(viewModel) { viewModel::refresh }
        ErrorBlock(code = code, onRetry = onRetry)
    }
}
