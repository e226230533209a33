package com.ralvavik.school.features.busassignment.presentation

import com.ralvavik.school.features.busassignment.domain.model.AssignableStudent
import com.ralvavik.school.features.busassignment.domain.model.BaClassGroup
import com.ralvavik.school.features.busassignment.domain.model.BaDepartment

/** State for the student picker: filter controls + the fetched rows. */
data class PickerState(
    val open: Boolean = false,
    val departments: List<BaDepartment> = emptyList(),
    val classGroups: List<BaClassGroup> = emptyList(),
    val departmentId: Int? = null,
    val classGroupId: Int? = null,
    val query: String = "",
    val onlyUnassigned: Boolean = true,
    val loading: Boolean = false,
    val error: String? = null,
    val results: List<AssignableStudent> = emptyList(),
    val checked: Map<Int, AssignableStudent> = emptyMap(),
) {
    /** Classes relevant to the chosen department (all when none chosen). */
    val visibleClasses: List<BaClassGroup>
        get() = if (departmentId == null) classGroups
                else classGroups.filter { it.departmentId == departmentId }

    /** How many checked students will actually move (they already have a driver). */
    val movingCount: Int
        get() = checked.values.count { it.driverId != null }
}
