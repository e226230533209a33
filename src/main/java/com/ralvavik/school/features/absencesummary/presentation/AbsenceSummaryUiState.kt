/*
 * Holds the absence summary screen state as one immutable value that the view model replaces by
 * copy; tree and the totals are derived from all, excuses, search and sort.
 */
package com.ralvavik.school.features.absencesummary.presentation

import com.ralvavik.school.features.absencesummary.domain.model.AbsenceSummary
import com.ralvavik.school.features.absencesummary.domain.model.ExcuseRecord

/**
 * Defaults describe the first frame: loading is on and every list is empty until a load publishes
 * rows.
 */
data class AbsenceSummaryUiState(
    val loading: Boolean = true,
    val all: List<AbsenceSummary> = emptyList(),
    val excuses: Map<Int, List<ExcuseRecord>> = emptyMap(),
    val search: String = "",
    val sort: AbsSort = AbsSort.AbsentDesc,
    val filters: AbsenceFilters = AbsenceFilters(),
    val errorCode: AbsErrorCode? = null,
    val tree: List<AbsDeptNode> = emptyList(),
    val totalStudents: Int = 0,
    val totalAbsentDays: Int = 0,
    val totalExcuseDays: Int = 0,
    val deptCount: Int = 0,
    val multiSchool: Boolean = false,
    // Acordeón: claves de los nodos expandidos.
    val expandedDepts: Set<String> = emptySet(),
    val expandedGroups: Set<String> = emptySet(),
    val expandedStudents: Set<Int> = emptySet(),
    val fromCache: Boolean = false,
    val updatedAt: Long? = null,
)
