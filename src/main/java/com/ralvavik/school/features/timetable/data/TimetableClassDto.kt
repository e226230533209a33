/*
 * Serializable summary of a timetable class group; every property has a default, so decoding
 * succeeds when input omits any field.
 */
package com.ralvavik.school.features.timetable.data

import kotlinx.serialization.Serializable

@Serializable
data class TimetableClassDto(
    val classGroupId: Int = 0,
    val name: String? = null,
    val departmentId: Int? = null,
    val departmentName: String? = null,
    val lessons: Int = 0,
    val teachers: Int = 0,
)
