/*
 * Loads one school's departments and classes into the view state and limits departments to those
 * the viewer may see. It then either picks the only visible department or rebuilds.
 */
package com.ralvavik.school.features.chatgroup.presentation

/** Loads departments and classes for one school; a single visible department
 * needs no choice → select it automatically. */
private suspend fun AddMemberViewModel.loadSkeleton(schoolId: Int) {
    // schoolId=-1: no single school — load all schools.
    if (schoolId == -1) { loadAllSchools(); return }
    _state.value = _state.value.copy(loading = true, error = null)
    // The cached classes are stored first, so the live-call fallback below can reuse them if the
    // fetch fails.
    runCatching { dirRepo.cachedClasses(schoolId) }.getOrNull()?.let { classesBySchool[schoolId] = it }
    val deps = runCatching { commonRepo.departments(schoolId) }.getOrNull() ?: emptyList()
    val allowed = dirRepo.allowedDepartments(schoolId, myUserId)   // null = all
    val visible = if (allowed == null) deps else deps.filter { it.id in allowed }
    val classes = (runCatching { dirRepo.classes(schoolId) }.getOrNull())
        ?: classesBySchool[schoolId]
    classes?.let { classesBySchool[schoolId] = it }
    // True only when an allow-list hides something: 2 of 5 departments allowed gives true, while
    // all 5 allowed gives false.
    val narrowed = allowed != null && visible.size < deps.size
    _state.value = _state.value.copy(
        loading = false, viewerDepartments = visible,
        scopeNarrowed = narrowed,
        error = when {
            // Counts as failed only when both the departments and the classes are missing.
            deps.isEmpty() && classes == null -> "Couldn't load the school"
            visible.isEmpty() && deps.isNotEmpty() -> "No department access in this school"
            else -> null
        },
    )
    // If the allow-list is {7}, one department is visible, so setDepartment(7) runs instead of
    // rebuild.
    if (visible.size == 1) setDepartment(visible.first().id) else rebuild()
}
