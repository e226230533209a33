/*
 * Holds one teacher's plan summary counts as a row decoded by kotlinx.serialization.
 */
package com.ralvavik.school.features.teacherplan.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON fields decode to their defaults instead of failing.
 */
@Serializable
data class TeacherPlanSummaryRowDto(
    val teacherId: Int = 0,
    val teacherName: String = "",
    val totalWeeks: Int = 0,
    val submitted: Int = 0,
    val approved: Int = 0,
    val rejected: Int = 0,
    val pending: Int = 0,
    val missing: Int = 0,
)
