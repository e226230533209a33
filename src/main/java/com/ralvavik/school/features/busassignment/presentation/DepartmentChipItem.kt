/*
 * Renders the department at index i of items as a chip in a lazy list. The chip is active when the
 * picker's departmentId equals that department's id.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.ralvavik.school.features.busassignment.domain.model.BaDepartment
import com.ralvavik.school.features.transportcommon.presentation.BaChip

internal class DepartmentChipItem(
    private val items: List<BaDepartment>,
    private val picker: PickerState,
    private val viewModel: BusAssignmentViewModel,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        val dept = items[i]
        // The click handler is remembered per view model and department, so a recomposition reuses
        // the same handler.
        BaChip(
            label = dept.name,
            active = picker.departmentId == dept.id,
            onClick = remember(viewModel, dept) { ToggleDepartmentPick(viewModel, dept) },
        )
    }
}
