/*
 * Decoded reply to creating a weekly report; every field has a default, so absent JSON keys decode
 * to false, zero or null.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class WeeklyReportCreateResponseDto(
    val success: Boolean = false,
    val reportId: Int = 0,
    val detailCount: Int = 0,
    val message: String? = null,
    val weekDayId: Int? = null
)
