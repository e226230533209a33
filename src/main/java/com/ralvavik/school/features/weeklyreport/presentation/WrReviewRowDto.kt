package com.ralvavik.school.features.weeklyreport.presentation

import kotlinx.serialization.Serializable

/**
 * One teacher's row in the weekly report review: how many reports were expected,
 * how many were sent, and when the last one was sent.
 */
@Serializable
data class WrReviewRowDto(
    val teacherUserId: Int = 0,
    val teacherName: String? = null,
    val departmentName: String? = null,
    val expected: Int = 0,
    val sent: Int = 0,
    val lastSentAt: String? = null
)
