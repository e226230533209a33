/*
 * Immutable state for a group-creation screen. It holds the name and description form, the chosen
 * members (kept both as user objects and as an id set) and a directory browser filtered by school,
 * department and kind that shows its results in sections. Two computed properties read this state:
 * one decides whether creation may start, the other lists everyone in the loaded sections.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.data.DirectoryKind
import com.ralvavik.school.features.chatgroup.data.DirectoryPerson
import com.ralvavik.school.features.friends.domain.model.PotentialFriend
import com.ralvavik.school.features.transportcommon.data.TxDepartment
import com.ralvavik.school.features.transportcommon.data.TxSchool

/**
 * canCreate checks the trimmed name and only selectedUserIds, so a user added to selectedUsers
 * alone does not enable it. For example, the name "  A " trims to "A", which has one character and
 * fails. shownPeople is rebuilt on every access, in section order.
 */
data class CreateGroupUiState(
    val searching: Boolean = false,
    val creating: Boolean = false,
    val error: String? = null,
    val createdGroupId: Int? = null,
    val name: String = "",
    val description: String = "",
    val myUserId: Int = 0,
    val mySchoolId: Int = 0,
    val selectedUsers: List<PotentialFriend> = emptyList(),
    val selectedUserIds: Set<Int> = emptySet(),
    val search: String = "",
    // --- directory ---
    val schools: List<TxSchool> = emptyList(),
    val schoolId: Int = 0,
    val departments: List<TxDepartment> = emptyList(),
    val departmentsRestricted: Boolean = false,
    val departmentId: Int? = null,
    val kind: DirectoryKind = DirectoryKind.STUDENT,
    val skeletonLoading: Boolean = false,
    val bulkBusy: Boolean = false,
    val dirError: String? = null,
    val sections: List<DirectorySection> = emptyList(),
    val openSections: Set<String> = emptySet(),
) {
    /** Not creating, 2–60 chars AND at least one member. */
    val canCreate: Boolean
        get() = !creating && name.trim().length in 2..60 && selectedUserIds.isNotEmpty()

    /** Flat people across the loaded sections. */
    val shownPeople: List<DirectoryPerson>
        get() = sections.flatMap { it.people }
}
