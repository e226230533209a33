/*
 * Wraps a history page with success, message and code fields; data defaults to null when absent.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class CheckinHistoryResponseDto(
    val success: Boolean = false,
    val message: String? = null,
    val code: String? = null,
    val data: CheckinHistoryDto? = null
)
