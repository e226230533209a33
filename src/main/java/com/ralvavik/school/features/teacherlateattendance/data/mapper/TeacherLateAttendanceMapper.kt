package com.ralvavik.school.features.teacherlateattendance.data.mapper

import com.ralvavik.school.features.teacherlateattendance.data.remote.dto.TeacherLateAttendanceDto
import com.ralvavik.school.features.teacherlateattendance.domain.model.TeacherLateAttendance
import java.time.LocalDate
import java.time.LocalTime

/**
 * data/mapper — DTO → domain model. Parse the API's date/time strings here so the UI
 * stays free of string wrangling. Defensive: a malformed value falls back to a safe default
 * rather than throwing.
 */

/** Parses an ISO date ("2026-06-08"), ignoring any time/offset suffix after the first 10 chars. */
private fun String?.toLocalDateOrNull(): LocalDate? =
    this?.let { runCatching { LocalDate.parse(it.take(10)) }.getOrNull() }

/**
 * Parses "HH:mm:ss" into LocalTime, tolerant of missing seconds or a suffix
 * ("14:05", "14:05:00.0000000", "14:05:00+00:00").
 */
private fun String?.toLocalTimeOrNull(): LocalTime? {
    // Null or blank means no time was recorded, so it maps to null without reaching the parser.
    if (this.isNullOrBlank()) return null
    // "14:05:00.0000000" becomes "14:05:00". A value like "14:05+00" fails that, then falls back
    // to its first five chars, "14:05". Anything else yields null.
    return runCatching { LocalTime.parse(take(8)) }               // HH:mm:ss
        .recoverCatching { LocalTime.parse(take(5)) }             // HH:mm
        .getOrNull()
}

/**
 * A missing or unparseable attendance date becomes today's date, while unparseable times become
 * null. Every other field is copied across as is.
 */
fun TeacherLateAttendanceDto.toDomain(): TeacherLateAttendance = TeacherLateAttendance(
    userId = userId,
    employeeTypeName = employeeTypeName,
    employeeName = employeeName,
    attendanceDate = attendanceDate.toLocalDateOrNull() ?: LocalDate.now(),
    checkInTime = checkInTime.toLocalTimeOrNull(),
    checkOutTime = checkOutTime.toLocalTimeOrNull(),
    departmentName = departmentName,
    employeeStartTime = employeeStartTime.toLocalTimeOrNull(),
    employeeEndTime = employeeEndTime.toLocalTimeOrNull(),
    minutesLate = minutesLate,
    isLate = isLate,
    isEarlyCheckout = isEarlyCheckout,
    minutesEarlyCheckout = minutesEarlyCheckout,
    attendanceStatus = attendanceStatus
)
