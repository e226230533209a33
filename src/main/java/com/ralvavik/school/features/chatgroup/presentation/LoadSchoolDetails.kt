package com.ralvavik.school.features.chatgroup.presentation

import com.ralvavik.school.features.transportcommon.data.TxDepartment
import com.ralvavik.school.features.transportcommon.data.TxSchool

/** Load departments (+ classes) for a school, enforcing role scope. */
private suspend fun AddMemberViewModel.loadSchoolDetails(school: TxSchool): Pair<Int, List<TxDepartment>> {
    // Warm from the offline cache.
    runCatching { dirRepo.cachedClasses(school.id) }.getOrNull()?.let { classesBySchool[school.id] = it }
    // A failed fetch becomes an empty list, so every department is filtered out.
    val deps = runCatching { commonRepo.departments(school.id) }.getOrNull() ?: emptyList()
    // Not wrapped in runCatching, so a failure here propagates to the caller instead of falling
    // back.
    val allowed = dirRepo.allowedDepartments(school.id, myUserId)
    // A failed fetch keeps the classes cached above; a successful one replaces them.
    val classList = (runCatching { dirRepo.classes(school.id) }.getOrNull())
        ?: classesBySchool[school.id]
    classList?.let { classesBySchool[school.id] = it }
    // null = all departments visible
    return school.id to if (allowed == null) deps else deps.filter { it.id in allowed }
}
