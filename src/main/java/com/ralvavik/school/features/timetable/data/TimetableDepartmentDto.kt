/*
 * Holds one timetable department decoded with kotlinx.serialization, where missing fields default
 * to zero or null.
 */
package com.ralvavik.school.features.timetable.data

import kotlinx.serialization.Serializable

@Serializable
data class TimetableDepartmentDto(
    val departmentId: Int = 0,
    val departmentName: String? = null,
    val schoolId: Int = 0,
    val lessons: Int = 0
)
