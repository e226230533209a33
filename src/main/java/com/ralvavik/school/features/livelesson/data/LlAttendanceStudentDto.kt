/*
 * One student's attendance record for a live lesson, decoded with kotlinx.serialization.
 */
package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON with missing keys still decodes.
 */
@Serializable
data class LlAttendanceStudentDto(
    val studentId: Int = 0,
    val userId: Int = 0,
    val fullName: String? = null,
    val isPresent: Boolean = false,
    val minutes: Double = 0.0,
    val firstJoinAt: String? = null,
    val exempt: Boolean = false
)
