/*
 * Holds one attendance row decoded by kotlinx.serialization: a student, a date, a present flag,
 * and optional details.
 */
package com.ralvavik.school.features.studentattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes, with absent values
 * becoming 0, "", false or null.
 */
@Serializable
data class TeacherRecordedAttendanceRowDto(
    val id: Int = 0,
    val studentId: Int = 0,
    val studentName: String? = null,
    val externalCode: String? = null,
    val imageUrl: String? = null,
    val sessionId: Int? = null,
    val date: String = "",
    val isPresent: Boolean = false,
    val note: String? = null,
    val subjectName: String? = null,
    val className: String? = null,
    val groupName: String? = null,
    val createdAt: String? = null,
)
