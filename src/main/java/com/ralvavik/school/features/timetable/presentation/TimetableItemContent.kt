/*
 * Picks one body for a timetable list item by an integer kind and wires its callbacks to the view
 * model. All three bodies read the current UI state.
 */
package com.ralvavik.school.features.timetable.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Bodies of the staff-controls, print-card and error items of the timetable list.
@Composable
internal fun LazyItemScope.TimetableItemContent(
    vm: TimetableViewModel,
    stateDelegate: MutableState<TimetableUiState>,
    kind: Int, // 0=StaffControls, 1=PrintCard, otherwise the error state
) {
    // Any kind other than 0 or 1 shows the error state, with an empty message when the error is
    // null. Retry clears the error.
    when (kind) {
        0 -> com.ralvavik.school.features.timetable.presentation.StaffControls(state = stateDelegate.value, vm = vm)
        // The filter lambdas are remembered per vm, so recompositions pass the same instances
        // while vm is unchanged.
        1 -> com.ralvavik.school.features.timetable.presentation.PrintCard(
            state = stateDelegate.value,
            onClassFilter = remember(vm) { { id: Long? -> vm.setClassFilter(id) } },
            onTeacherFilter = remember(vm) { { id: Long? -> vm.setTeacherFilter(id) } },
        )
        else -> com.ralvavik.school.ui.ErrorState(
            message = stateDelegate.value.error.orEmpty(),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 360.dp),
            onRetry = remember(vm) { vm::clearError },
        )
    }
}
