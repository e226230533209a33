/*
 * Renders the lazy-list chip that removes the department filter. It shows as active while the
 * picker state has no department chosen.
 */
package com.ralvavik.school.features.busassignment.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.School
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.ralvavik.school.features.transportcommon.presentation.BaChip
import com.ralvavik.school.localization.tr

internal class AllDepartmentsChip(
    private val state: PickerState,
    private val vm: BusAssignmentViewModel
) {
    @Composable
    fun LazyItemScope.Content() {
        val label = tr("busassign.all_departments", "All departments")
        val selected = state.departmentId == null
        // The lambda is remembered per view model, so recomposition reuses it. Passing null to
        // pickerDepartment clears the choice that the selected check reads.
        val onClick = remember(vm) { { vm.pickerDepartment(null) } }
        BaChip(label = label, active = selected, icon = Icons.Rounded.School, onClick = onClick)
    }
}
