/*
 * Maps a server session DTO to the domain model, turning date and time strings into java.time
 * values with parsers that return null instead of throwing on blank or malformed input.
 */
package com.ralvavik.school.features.teachersession.data.mapper

import com.ralvavik.school.features.teachersession.data.remote.dto.TeacherClassSessionDto
import com.ralvavik.school.features.teachersession.domain.model.TeacherClassSession
import java.time.LocalDate
import java.time.LocalTime

private fun parseDate(s: String?): LocalDate? {
    if (s.isNullOrBlank()) return null
    // Parses only the first ten characters, so a full date-time string yields just its ISO date.
    return try { LocalDate.parse(s.take(10)) } catch (_: Exception) { null }
}

private fun parseTime(s: String?): LocalTime? {
    if (s.isNullOrBlank()) return null
    // Tries the first eight characters as HH:mm:ss, then the whole string, and gives null if both
    // fail.
    return try { LocalTime.parse(s.take(8)) } catch (_: Exception) { try { LocalTime.parse(s) } catch (_: Exception) { null } }
}

fun TeacherClassSessionDto.toDomain(): TeacherClassSession {
    return TeacherClassSession(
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
        className = className,
        groupName = groupName,
        subjectName = subjectName
    )
}
