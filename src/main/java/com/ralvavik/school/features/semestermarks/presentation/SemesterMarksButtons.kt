/*
 * Two text buttons that call the view model's leave or stay actions. Both build their labels from
 * the current toast in the UI state.
 */
package com.ralvavik.school.features.semestermarks.presentation

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource

@Composable
private fun SemesterMarksLeaveButton(s: State<SemesterMarksUiState>, viewModel: SemesterMarksViewModel) {
    TextButton(onClick = viewModel::leave) { SemesterMarksButtonLabel(s.value.toast, IDS_LEAVE) }
}

@Composable
private fun SemesterMarksStayButton(s: State<SemesterMarksUiState>, viewModel: SemesterMarksViewModel) {
    TextButton(onClick = viewModel::stay) {
        val toast = s.value.toast
        // A zero argN shows a fixed label with no number. Any other value is formatted into the
        // stay text.
        if (toast.argN != 0) Text(stringResource(IDS_STAY, toast.argN)) else Text(stringResource(IDC_HELP_LICENSE))
    }
}
