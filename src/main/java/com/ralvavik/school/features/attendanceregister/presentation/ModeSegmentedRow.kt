/*
 * Hosts the register-mode selector: a single-choice segmented button row sized by the caller's
 * modifier, whose row scope is handed to ModeSegmentedRowContent to draw the segments.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

internal class ModeSegmentedRow(
    private val viewModel: AttendanceRegisterViewModel,
    private val state: State<RegisterUiState>,
) {
    @Composable
    operator fun invoke(m: Modifier) {
        SingleChoiceSegmentedButtonRow(
            modifier = m,
        ) {
            ModeSegmentedRowContent(
                viewModel = viewModel,
                state = state,
            ).invoke(this)
        }
    }
}
