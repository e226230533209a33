/*
 * Carries one class group's summary and point totals, decoded by kotlinx.serialization.
 */
package com.ralvavik.school.features.classpoints.data

import kotlinx.serialization.Serializable

/**
 * Absent counts decode as 0, and absent flags or names decode as null, so a null flag is distinct
 * from an explicit false.
 */
@Serializable
data class ClassDto(
    val classGroupId: Int = 0,
    val name: String? = null,
    val studentCount: Int = 0,
    val todayNet: Int = 0,
    val todayPoints: Int = 0,
    val weekPoints: Int = 0,
    val canGive: Boolean? = null,
    val departmentId: Int? = null,
    val departmentName: String? = null,
    val mine: Boolean? = null,
    val canSeeAll: Boolean? = null,
    val canOpenTeachers: Boolean? = null,
)
