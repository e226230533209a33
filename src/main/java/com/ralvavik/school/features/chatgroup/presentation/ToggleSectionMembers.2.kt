package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.chatgroup.data.DirectoryKind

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
        // On failure, keep the section's existing people and loaded flag, so a concurrent
        // successful load is not undone.
        patch(s.key) { it.copy(loading = false, loaded = people != null || it.loaded, people = people ?: it.people) }
        // Re-read from state, since patch replaced the section. Stop if it was removed or still
        // not loaded.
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
        // Add only people not yet selected, so selectedUsers gets no duplicates.
        val add = s.people.filterNot { it.userId in _state.value.selectedUserIds }
        _state.value = _state.value.copy(
            selectedUserIds = _state.value.selectedUserIds + add.map { it.userId },
            selectedUsers = _state.value.selectedUsers + add.map { it.asPotentialFriend() },
        )
    }
}
