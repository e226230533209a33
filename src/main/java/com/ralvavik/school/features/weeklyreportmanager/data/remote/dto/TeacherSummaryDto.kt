/*
 * Holds one teacher's report counts decoded by kotlinx.serialization; absent fields default to
 * zero or null.
 */
package com.ralvavik.school.features.weeklyreportmanager.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TeacherSummaryDto(
    val teacherUserId: Int = 0,
    val teacherName: String? = null,
    val totalClasses: Int = 0,
    val totalReports: Int = 0,
    val missingReports: Int = 0
)
