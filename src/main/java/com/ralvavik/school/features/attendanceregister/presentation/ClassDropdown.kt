/*
 * Binds the class picker to the register's UI state and sends each selection to
 * viewModel.setClass.
 */
package com.ralvavik.school.features.attendanceregister.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.ralvavik.school.localization.tr

@Composable
internal fun ClassDropdown(
    modifier: Modifier,
    viewModel: AttendanceRegisterViewModel,
    state: State<RegisterUiState>,
) {
    Dropdown(
        label = tr("register.class", "Class"),
        value = state.value.selectedClass?.let { it.label() } ?: "",
        options = state.value.classes.map { it.id to it.label() },
        onSelect = viewModel::setClass,
        modifier = modifier,
    )
}
