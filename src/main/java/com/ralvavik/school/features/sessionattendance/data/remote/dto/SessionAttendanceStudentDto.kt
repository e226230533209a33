/*
 * Serializable per-student attendance entry; studentId and isPresent are required, while note
 * defaults to an empty string and also accepts null.
 */
package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionAttendanceStudentDto(
    val studentId: Int,
    val isPresent: Boolean,
    val note: String? = ""
)
