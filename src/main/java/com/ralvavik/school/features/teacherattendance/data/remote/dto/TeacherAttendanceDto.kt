/*
 * Carries one teacher's attendance record for a date, with check-in and check-out times and
 * coordinates, presence and location-valid flags, and optional teacher and department details,
 * through kotlinx.serialization.
 */
package com.ralvavik.school.features.teacherattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a payload missing any field still decodes: missing numbers
 * become zero, flags false, and nullable fields null.
 */
@Serializable
data class TeacherAttendanceDto(
    val id: Int = 0,
    val userId: Int = 0,
    val date: String = "",
    val checkInTime: String? = null,
    val checkInLatitude: Double? = null,
    val checkInLongitude: Double? = null,
    val checkOutTime: String? = null,
    val checkOutLatitude: Double? = null,
    val checkOutLongitude: Double? = null,
    val isPresent: Boolean = false,
    val isLocationValid: Boolean = false,
    val note: String? = null,
    val startTime: String? = null,
    val endTime: String? = null,
    val schoolId: Int = 0,
    val teacherName: String? = null,
    val teacherCode: String? = null,
    val departmentId: Int? = null,
    val departmentName: String? = null
)
