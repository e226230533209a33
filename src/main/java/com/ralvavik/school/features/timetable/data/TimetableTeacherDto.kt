package com.ralvavik.school.features.timetable.data

import kotlinx.serialization.Serializable

/**
 * Timetable teacher entry. Every field is optional and falls back to its default
 * when absent from the payload.
 */
@Serializable
data class TimetableTeacherDto(
    val employeeId: Int = 0,
    val userId: Int? = null,
    val name: String? = null,
    val lessons: Int = 0,
    val classes: Int = 0,
    val subjects: String? = null,
)
