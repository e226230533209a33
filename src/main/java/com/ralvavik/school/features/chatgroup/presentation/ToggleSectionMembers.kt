/*
 * Toggles a whole directory section's members in or out of the selection for two member pickers.
 * Each fetches the section's people first if it is not loaded: class members for student
 * directories, staff otherwise. Load state goes through patch, the section is then reread from
 * state, and the selection flips for all of its ids.
 */
package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.data.DirectoryKind

/**
 * Section-check: loads the section's members on demand (class members for a student
 * group, staff otherwise), then toggles all their selectable ids.
 */
internal suspend fun AddMemberViewModel.toggleSectionMembers(section: DirectorySection) {
    val sec = if (section.loaded) section else {
        patch(section.key) { it.copy(loading = true) }
        val schoolId = schoolOf(_state.value.departmentId)
        // A failed fetch becomes null, so the section keeps its old people and loaded flag, and
        // the toggle stops at the loaded check.
        val loaded = runCatching {
            if (_state.value.kind == DirectoryKind.STUDENT) {
                dirRepo.classMembers(schoolId, section.id)
            } else {
                dirRepo.staff(schoolId, section.id)
            }
        }.getOrNull()
        patch(section.key) { it.copy(people = loaded ?: it.people, loaded = loaded != null || it.loaded, loading = false) }
        _state.value.sections.firstOrNull { it.key == section.key } ?: return
    }
    if (!sec.loaded) return
    // Only people passing selectable count. If every such id is already selected, all are removed;
    // otherwise all are added. For example, ids [1,2] with {1} selected gives {1,2}, and a second
    // call gives {}.
    val ids = selectable(sec.people).map { it.userId }
    if (ids.isEmpty()) return
    val selected = _state.value.selectedIds
    val allIn = ids.all { it in selected }
    _state.value = _state.value.copy(
        selectedIds = if (allIn) selected - ids.toSet() else selected + ids,
    )
}

// Toggle a whole section: select all its people (loading the section's member list
// first if needed), or deselect them all when every one is already selected.
private suspend fun CreateGroupViewModel.toggleSectionMembers(section: DirectorySection) {
    var s = section
    if (!s.loaded) {
        patch(s.key) { it.copy(loading = true) }
        val people = runCatching {
            if (_state.value.kind == DirectoryKind.STUDENT) dirRepo.classMembers(_state.value.schoolId, s.id)
            else dirRepo.staff(_state.value.schoolId, s.id)
        }.getOrNull()
        patch(s.key) { it.copy(loading = false, loaded = people != null || it.loaded, people = people ?: it.people) }
        s = _state.value.sections.firstOrNull { it.key == section.key } ?: return
        if (!s.loaded) return
    }
    val ids = s.people.map { it.userId }
    if (ids.isEmpty()) return
    val allSelected = ids.all { it in _state.value.selectedUserIds }
    if (allSelected) {
        _state.value = _state.value.copy(
            selectedUserIds = _state.value.selectedUserIds - ids.toSet(),
            selectedUsers = _state.value.selectedUsers.filterNot { it.userId in ids },
        )
    } else {
        // Only people not yet selected are appended, so selectedUsers gets no duplicate entries
        // and stays in step with the id set.
        val add = s.people.filterNot { it.userId in _state.value.selectedUserIds }
        _state.value = _state.value.copy(
            selectedUserIds = _state.value.selectedUserIds + add.map { it.userId },
            selectedUsers = _state.value.selectedUsers + add.map { it.asPotentialFriend() },
        )
    }
}
