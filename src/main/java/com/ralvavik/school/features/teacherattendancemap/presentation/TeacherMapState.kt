/*
 * One immutable snapshot of the attendance map screen; every change goes through the view model's
 * edit, which recomputes rows, departments and counts from all, departmentId, filter and search.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation

import com.ralvavik.school.features.teacherattendance.domain.model.SchoolZone
import java.time.LocalDate

/**
 * Defaults start on today's date in the loading state; the derived lists stay empty until the
 * first edit.
 */
data class TeacherMapState(
    val date: LocalDate = LocalDate.now(),
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
    val zone: SchoolZone? = null,
    val all: List<AttRow> = emptyList(),
    val loadedAt: String? = null,
    val search: String = "",
    val filter: AttFilter = AttFilter.All,
    val departmentId: Int? = null,
    val points: MapPoints = MapPoints.Both,
    val selectedId: Int? = null,
    val rows: List<AttRow> = emptyList(),
    val departments: List<Pair<Int, String>> = emptyList(),
    val counts: Map<AttFilter, Int> = emptyMap(),
)
