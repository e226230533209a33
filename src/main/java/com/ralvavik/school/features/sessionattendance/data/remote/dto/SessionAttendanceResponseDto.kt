/*
 * Serializable reply model whose fields all default to false or null, so decoding tolerates any
 * missing key.
 */
package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionAttendanceResponseDto(
    val success: Boolean = false,
    val message: String? = null,
    val sessionId: Int? = null,
    val attendanceCount: Int? = null
)
