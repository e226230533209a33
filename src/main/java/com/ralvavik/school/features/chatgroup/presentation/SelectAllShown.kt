package com.ralvavik.school.features.chatgroup.presentation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Loads a section's members (class members or staff) and patches them into the section. */
private suspend fun AddMemberViewModel.selectAllShown(
    section: DirectorySection,
    students: Boolean,
    schoolId: Int,
) {
    // On a failed load this returns without patching, so the section keeps its previous state and
    // is not marked selected.
    val members = runCatching {
        if (students) dirRepo.classMembers(schoolId, section.id)
        else dirRepo.staff(schoolId, section.id)
    }.getOrNull() ?: return
    patch(section.key) {
        it.copy(
            allSelected = true, members = members, loading = false,
        )
    }
}

/** Loads every not-yet-loaded section currently displayed. */
internal suspend fun AddMemberViewModel.selectAllShown(scope: CoroutineScope, students: Boolean, schoolId: Int) {
    // Kick off all not-yet-loaded sections in parallel, then wait for each in turn
    val pending = _state.value.sections.filter { !it.loaded }.map { sec ->
        scope.async { loadSectionMembers(sec, students, schoolId) }
    }
    // Returns only after every started load finishes. Sections already loaded are never reloaded.
    pending.forEach { it.await() }
}
