/*
 * Holds the immutable state of the add-member screen: the chosen school, department and directory
 * kind, the loaded directory sections and which are open, the search text, the selected ids, and
 * flags for loading and adding. The defaults describe an empty, idle screen.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.data.DirectoryKind
import com.ralvavik.school.features.transportcommon.data.TxDepartment
import com.ralvavik.school.features.transportcommon.data.TxSchool

/**
 * State of the screen for adding members to an existing group.
 */
data class AddMemberUiState(
    val schools: List<TxSchool> = emptyList(),
    val schoolId: Int = 0,
    val departments: List<TxDepartment> = emptyList(),
    val departmentsRestricted: Boolean = false,
    val departmentId: Int? = null,
    val kind: DirectoryKind = DirectoryKind.STUDENT,
    val skeletonLoading: Boolean = false,
    val error: String? = null,
    val sections: List<DirectorySection> = emptyList(),
    val openSections: Set<String> = emptySet(),
    val search: String = "",
    val searching: Boolean = false,
    val selectedIds: Set<Int> = emptySet(),
    /** Ids already in the group. */
    val alreadyIn: Set<Int> = emptySet(),
    val adding: Boolean = false,
    val bulkBusy: Boolean = false,
    val addedCount: Int? = null,
) {
    /**
     * Recomputed on every read, so each copy reflects its own fields. With selectedIds {4} and
     * adding false it is true; it becomes false while adding runs or when nothing is selected.
     */
    val canAdd: Boolean get() = !adding && selectedIds.isNotEmpty()
}
