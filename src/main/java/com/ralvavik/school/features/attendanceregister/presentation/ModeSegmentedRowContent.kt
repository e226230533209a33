/*
 * Draws the segments of the register-mode selector inside a row scope supplied by
 * ModeSegmentedRow; the selection is read from the UI state and changes go back through the view
 * model.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.text.style.TextOverflow

internal class ModeSegmentedRowContent(
    private val viewModel: AttendanceRegisterViewModel,
    private val state: State<RegisterUiState>,
) {
    // One segment per register mode; the current mode is the selected one.
    @Composable
    operator fun invoke(row: SingleChoiceSegmentedButtonRowScope) {
        // The highlight follows only state.value.mode, so a tap moves it only after setMode
        // updates the state; itemShape(i, size) rounds the outer corners of the first and last
        // segments, so with three modes indexes 0 and 2 get the end shapes, and icon = {} drops
        // the default selected icon.
        RegisterMode.entries.forEachIndexed { i, m ->
            row.SegmentedButton(
                selected = state.value.mode == m,
                onClick = { viewModel.setMode(m) },
                shape = SegmentedButtonDefaults.itemShape(
                    i,
                    RegisterMode.entries.size
                ),
                icon = {},
                label = {
                    Text(
                        text = modeLabel(m),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.labelSmall
                    )
                },
            )
        }
    }
}
