/*
 * Converts the two attendance row DTOs into their domain models, copying each field across as it
 * stands except date, which is trimmed to its first ten characters; createdAt is passed through
 * untrimmed.
 */
package com.ralvavik.school.features.studentattendance.data.mapper

import com.ralvavik.school.features.studentattendance.data.remote.dto.MyAttendanceRowDto
import com.ralvavik.school.features.studentattendance.data.remote.dto.TeacherRecordedAttendanceRowDto
import com.ralvavik.school.features.studentattendance.domain.model.MyAttendanceRow
import com.ralvavik.school.features.studentattendance.domain.model.TeacherRecordedAttendanceRow

/**
 * take(10) keeps the leading yyyy-MM-dd part of a value like yyyy-MM-ddTHH:mm:ss and returns
 * shorter strings whole, so an empty date stays empty rather than throwing.
 */
fun MyAttendanceRowDto.toDomain(): MyAttendanceRow = MyAttendanceRow(
    id = id,
    sessionId = sessionId,
    date = date.take(10),
    isPresent = isPresent,
    note = note,
    recordedByName = recordedByName,
    subjectName = subjectName,
    className = className,
    groupName = groupName,
    createdAt = createdAt,
)

/**
 * The DTO's studentId, externalCode and imageUrl fields keep their names;
 * only the date is cut to yyyy-MM-dd.
 */
fun TeacherRecordedAttendanceRowDto.toDomain(): TeacherRecordedAttendanceRow =
    TeacherRecordedAttendanceRow(
        id = id,
        studentId = studentId,
        studentName = studentName,
        externalCode = externalCode,
        imageUrl = imageUrl,
        sessionId = sessionId,
        date = date.take(10),
        isPresent = isPresent,
        note = note,
        subjectName = subjectName,
        className = className,
        groupName = groupName,
        createdAt = createdAt,
    )
