/*
 * Renders the student at index i of items as a pick row with a 6dp gap above it. The row's flags
 * come from the screen state and the picker.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ralvavik.school.features.busassignment.domain.model.AssignableStudent

internal class StudentPickItem(
    private val items: List<AssignableStudent>,
    private val state: BusAssignmentUiState,
    private val picker: PickerState,
    private val viewModel: BusAssignmentViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        val s = items[i]
        Spacer(Modifier.height(6.dp))
        // onThisDriver needs a non-null driverId, so a student without a driver is never marked,
        // even when state.driverId is also null. checked tests whether the student's id is a key
        // in picker.checked.
        PickRow(
            student = s,
            onThisDriver = s.driverId != null && s.driverId == state.driverId,
            checked = picker.checked.containsKey(s.id),
            onToggle = remember(viewModel, s) { ToggleStudentPick(viewModel, s) },
        )
    }
}
