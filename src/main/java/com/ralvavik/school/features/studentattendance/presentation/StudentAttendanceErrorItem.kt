/*
 * Shows the state's error code in an error block whose retry calls the view model's refresh.
 */
package com.ralvavik.school.features.studentattendance.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** Error state: error block plus a retry action. */
@Composable
fun LazyItemScope.StudentAttendanceErrorItem(
    viewModel: StudentAttendanceViewModel,
    state: State<StudentAttendanceUiState>,
) {
    // The non-null assertion throws if this is composed while errorCode is null.
    ErrorBlock(code = state.value.errorCode!!, onRetry = viewModel::refresh)
}
