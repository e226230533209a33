/*
 * Serializable body for a check-in tap, carrying a location fix.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Only latitude, longitude and clientRequestId lack defaults, so a caller must always supply them.
 */
@Serializable
data class CheckinTapRequest(
    val latitude: Double,
    val longitude: Double,
    val accuracy: Double? = null,
    val schoolId: Int? = null,
    val clientRequestId: String,
    val fixAgeMs: Long? = null,
    val isMock: Boolean = false,
)
