/*
 * Holds one attendance record as a kotlinx-serializable payload, with optional check-in fields and
 * presence defaulting to true.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * With kotlinx default settings, properties still at their default values are left out of the
 * encoded output.
 */
@Serializable
data class CreateAttendanceRequest(
    val userId: Int,
    val date: String,
    val checkInTime: String?,
    val checkInLatitude: Double?,
    val checkInLongitude: Double?,
    val isPresent: Boolean = true,
    val isLocationValid: Boolean,
    val note: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val recordedBy: Int,
    val schoolId: Int
)
