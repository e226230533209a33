/*
 * Immutable model of one recorded class session, pairing raw ids with optional display names.
 */
package com.ralvavik.school.features.teacherclasssessions.domain.model

import java.time.LocalDate
import java.time.LocalTime

/**
 * Only id, userId, date and schoolId are required; times, count, note and every name may be null.
 */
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
    val teacherCode: String?,
    val className: String?,
    val groupName: String?,
    val subjectName: String?,
    val recordedByName: String?
)
