/*
 * Renders a fixed-height button that asks the view model to load the register for the current
 * selection.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvavik.school.localization.tr

// Load button
@Composable
private fun LoadButton(
    m: Modifier,
    viewModel: AttendanceRegisterViewModel,
    state: State<RegisterUiState>
) {
    // The button is enabled only when a class is chosen and no load is running. While loading is
    // true, taps do nothing, so this button cannot start a second request. Vertical padding is
    // zero so the label fits the 46dp height.
    Button(
        onClick = { viewModel.load() },
        modifier = m.height(46.dp), enabled = state.value.classId != null && !state.value.loading,
        shape = RoundedCornerShape(14.dp),
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 0.dp)
    ) { Text(tr("events.load", "Load")) }
}
