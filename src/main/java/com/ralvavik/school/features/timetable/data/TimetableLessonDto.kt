/*
 * Carries one timetable lesson slot as decoded by kotlinx.serialization, with defaults covering
 * any field the input leaves out.
 */
package com.ralvavik.school.features.timetable.data

import kotlinx.serialization.Serializable

/**
 * Absent keys yield 0 for day and lesson, null for the strings and classGroupId, and an empty
 * employeeIds list.
 */
@Serializable
data class TimetableLessonDto(
    val day: Int = 0,
    val lesson: Int = 0,
    val start: String? = null,
    val end: String? = null,
    val main: String? = null,
    val sub: String? = null,
    val corner: String? = null,
    val extra: String? = null,
    val classGroupId: Int? = null,
    val employeeIds: List<Int> = emptyList()
)
