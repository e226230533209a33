/*
 * Wraps an optional list of weekly reports with a success flag, a message, and period and release
 * strings.
 */
package com.ralvavik.school.features.weeklyreport.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON decode to these defaults: false or null.
 */
@Serializable
data class MyReportsEnvelopeDto(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<StudentWeeklyReportDto>? = null,
    val periodStart: String? = null,
    val periodEnd: String? = null,
    val nextReleaseAt: String? = null,
)
