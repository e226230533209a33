package com.ralvavik.school.features.teachersession.domain.model

import java.time.LocalDate
import java.time.LocalTime

/** Session in a specific class group: which subject, date, start/end time, classes count. */
data class TeacherClassSession(
    val id: Int,
    val userId: Int,
    val classGroupId: Int?,
    val subjectId: Int?,
    val date: LocalDate,
    val startTime: LocalTime?,
    val endTime: LocalTime?,
    val classesCount: Int?,
    val note: String?,
    val schoolId: Int,
    val teacherName: String?,
    val className: String?,
    val groupName: String?,
    val subjectName: String?
)
