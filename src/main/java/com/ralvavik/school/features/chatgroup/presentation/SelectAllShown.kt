package com.ralvavik.school.features.chatgroup.presentation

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
