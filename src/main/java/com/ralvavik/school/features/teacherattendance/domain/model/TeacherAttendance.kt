/*
 * Holds one user's attendance for a date: nullable check-in and check-out times and coordinates,
 * presence and location-validity flags, a note, start and end times, and teacher name.
 */
package com.ralvavik.school.features.teacherattendance.domain.model

import java.time.LocalDate
import java.time.LocalTime

data class TeacherAttendance(
    val id: Int,
    val userId: Int,
    val date: LocalDate,
    val checkInTime: LocalTime?,
    val checkInLat: Double?,
    val checkInLng: Double?,
    val checkOutTime: LocalTime?,
    val checkOutLat: Double?,
    val checkOutLng: Double?,
    val isPresent: Boolean,
    val isLocationValid: Boolean,
    val note: String?,
    val startTime: LocalTime?,
    val endTime: LocalTime?,
    val teacherName: String?
)
