/*
 * Serializable record tying a class group, subject and employee together, with optional weekday
 * and lesson fields; every property has a default, so decoding succeeds even when keys are absent.
 */
package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, a missing key takes its default: an absent isActive decodes as true
 * and absent ids as 0.
 */
@Serializable
data class ClassGroupSubjectTeacherDto(
    val id: Int = 0,
    val classGroupId: Int = 0,
    val className: String? = null,
    val groupName: String? = null,
    val subjectId: Int = 0,
    val subjectName: String? = null,
    val employeeId: Int = 0,
    val employeeName: String? = null,
    val numberOfClasses: Int? = null,
    val notes: String? = null,
    val isActive: Boolean = true,
    val schoolId: Int = 0,
    val weekDayId: Int? = null,
    val weekDayShort: String? = null,
    val lessonNumber: Int? = null,
)
