package com.ralvavik.school.features.teacherattendance.data.mapper

import com.ralvavik.school.features.teacherattendance.data.remote.dto.TeacherAttendanceDto
import com.ralvavik.school.features.teacherattendance.domain.model.TeacherAttendance
import java.time.LocalDate
import java.time.LocalTime

private fun String?.toLocalDateOrNull(): LocalDate? = this?.let {
    try {
        // Only the first ten characters are parsed, so a value with a time suffix still yields its
        // yyyy-MM-dd prefix.
        LocalDate.parse(it.take(10))
    } catch (e: Exception) {
        null
    }
}

// Acepta "HH:mm:ss" y, si falla, "HH:mm".
private fun String?.toLocalTimeOrNull(): LocalTime? = this?.let {
    try {
        // Trimming to eight characters drops fractional seconds, so "08:30:15.123" parses as
        // 08:30:15.
        LocalTime.parse(it.take(8))
    } catch (e: Exception) {
        try {
            // This fallback handles values like "08:30 AM", which fail as eight characters but
            // parse once cut to "08:30".
            LocalTime.parse(it.take(5))
        } catch (e: Exception) {
            null
        }
    }
}

/**
 * Check-in and check-out times can stay null, but date never does.
 */
fun TeacherAttendanceDto.toDomain(): TeacherAttendance = TeacherAttendance(
    id = id,
    userId = userId,
    date = date.toLocalDateOrNull() ?: LocalDate.now(),
    checkInTime = checkInTime.toLocalTimeOrNull(),
    checkInLat = checkInLatitude,
    checkInLng = checkInLongitude,
    checkOutTime = checkOutTime.toLocalTimeOrNull(),
    checkOutLat = checkOutLatitude,
    checkOutLng = checkOutLongitude,
    isPresent = isPresent,
    isLocationValid = isLocationValid,
    note = note,
    startTime = startTime.toLocalTimeOrNull(),
    endTime = endTime.toLocalTimeOrNull(),
    teacherName = teacherName,
)
