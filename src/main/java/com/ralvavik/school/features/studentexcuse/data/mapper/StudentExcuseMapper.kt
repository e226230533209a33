package com.ralvavik.school.features.studentexcuse.data.mapper

import com.ralvavik.school.features.studentexcuse.data.remote.dto.StudentExcuseDto
import com.ralvavik.school.features.studentexcuse.domain.model.StudentExcuse

/**
 * Parse the server's lesson-list string into a sorted, distinct List&lt;Int&gt;.
 * Accepts ',', ';' or ' ' as separators and keeps only lessons 1..12.
 */
internal fun parseLessonList(s: String?): List<Int> =
    (s ?: "")
        .split(',', ';', ' ')
        .mapNotNull { it.trim().toIntOrNull() }
        .filter { it in 1..12 }
        .distinct()
        .sorted()

/**
 * A null studentName shows as a dash, and a daysCount of 0 or less becomes 1. For lessonList "3;
 * 1,13 3", parseLessonList drops 13 (out of 1..12) and the duplicate 3, giving [1, 3].
 */
internal fun StudentExcuseDto.toDomain(): StudentExcuse = StudentExcuse(
    id = id,
    studentName = studentName ?: "—",
    externalCode = externalCode,
    className = className,
    groupName = groupName,
    excuseType = excuseType,
    reason = reason,
    // Keep only the first 10 characters (the date part).
    startDate = (startDate ?: "").take(10),
    endDate   = (endDate   ?: "").take(10),
    daysCount = if (daysCount > 0) daysCount else 1,
    isFullDay = isFullDay,
    lessons = lessons,
    isApproved = isApproved,
    approvedByName = approvedByName,
    studentId = studentId,
    canEdit = canEdit,
    lessonList = parseLessonList(lessonList),
    // When `state` is missing or blank, derive it from isApproved.
    state = state?.takeIf { it.isNotBlank() }
        ?: if (isApproved) "approved" else "waiting",
    rejectReason = rejectReason,
    rejectedByName = rejectedByName,
    createdByName = createdByName
)
