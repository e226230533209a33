package com.ralvavik.school.features.sessionattendance.data.mapper

import com.ralvavik.school.features.sessionattendance.data.remote.dto.ClassGroupSubjectTeacherDto
import com.ralvavik.school.features.sessionattendance.data.remote.dto.StudentLiteDto
import com.ralvavik.school.features.sessionattendance.domain.model.ClassGroupSubject
import com.ralvavik.school.features.sessionattendance.domain.model.StudentAttendanceItem

/**
 * The DTO's short weekday name is weekDayShort; the other fields copy across under the same
 * names.
 */
fun ClassGroupSubjectTeacherDto.toDomain(): ClassGroupSubject = ClassGroupSubject(
    id = id,
    classGroupId = classGroupId,
    className = className,
    groupName = groupName,
    subjectId = subjectId,
    subjectName = subjectName,
    employeeId = employeeId,
    schoolId = schoolId,
    weekDayId = weekDayId,
    weekDayShort = weekDayShort,
    lessonNumber = lessonNumber,
)

/**
 * A null or blank fullName falls back to a label built from the id, e.g. id 42 gives "Student
 * #42". The last three arguments bind by position, so they must follow the constructor's parameter
 * order.
 */
fun StudentLiteDto.toAttendance(rowNumber: Int): StudentAttendanceItem = StudentAttendanceItem(
    studentId = id,
    fullName = fullName?.takeIf { it.isNotBlank() } ?: "Student #$id",
    rowNumber = rowNumber,
    // Every student starts out marked as present
    "\u062d\u0627\u0636\u0631",
    true,
    0,
)
