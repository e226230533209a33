/*
 * Renders the chip that clears the department filter. It shows as active while the state has no
 * departmentId, and tapping it passes null to the view model's setDepartment. It carries the
 * Apartment icon.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Apartment
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.presentation.BaChip

private class AllDepartmentsChip(
    private val allDepartments: String, private val state: TeacherMapState,
    private val viewModel: TeacherAttendanceMapViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) = BaChip(allDepartments, state.departmentId == null, { viewModel.setDepartment(null) }, Icons.Rounded.Apartment)
}
