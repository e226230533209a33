/*
 * Maps a session DTO from the remote API onto the domain model: most fields are copied unchanged,
 * while date and time strings go through two lenient parsers that return null rather than throw on
 * blank or malformed text.
 */
package com.ralvavik.school.features.teacherclasssessions.data.mapper

import com.ralvavik.school.features.teacherclasssessions.data.remote.dto.TeacherClassSessionDto
import com.ralvavik.school.features.teacherclasssessions.domain.model.TeacherClassSession
import java.time.LocalDate
import java.time.LocalTime

/**
 * A blank or unparsable date falls back to today's date, so the domain date is never null; start
 * and end times stay nullable.
 */
fun TeacherClassSessionDto.toDomain(): TeacherClassSession = TeacherClassSession(
    id = id,
    userId = userId,
    classGroupId = classGroupId,
    subjectId = subjectId,
    date = parseDate(date) ?: LocalDate.now(),
    startTime = parseTime(startTime),
    endTime = parseTime(endTime),
    classesCount = classesCount,
    note = note,
    schoolId = schoolId,
    teacherName = teacherName,
    teacherCode = teacherCode,
    className = className,
    groupName = groupName,
    subjectName = subjectName,
    recordedByName = recordedByName
)

private fun parseDate(s: String?): LocalDate? {
    if (s.isNullOrBlank()) return null
    // Only the yyyy-MM-dd prefix is parsed, so date-time text also yields its date.
    return try { LocalDate.parse(s.take(10)) } catch (_: Exception) { null }
}

private fun parseTime(s: String?): LocalTime? {
    if (s.isNullOrBlank()) return null
    // Intenta primero con los 8 primeros caracteres ("HH:mm:ss") y,
    // si falla, con el texto completo.
    return try { LocalTime.parse(s.take(8)) } catch (_: Exception) {
        try { LocalTime.parse(s) } catch (_: Exception) { null }
    }
}
