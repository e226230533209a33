/*
 * Renders one department's chip, active only while the state's departmentId equals this id.
 * Tapping it hands the id to setDepartment, and it carries no icon.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.ralvavik.school.features.transportcommon.presentation.BaChip

private class DepartmentChip(
    private val name: String, private val state: TeacherMapState, private val id: Int,
    private val viewModel: TeacherAttendanceMapViewModel,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) = BaChip(name, state.departmentId == id, { viewModel.setDepartment(id) })
}
