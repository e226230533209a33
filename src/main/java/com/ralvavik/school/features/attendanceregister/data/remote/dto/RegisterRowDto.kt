package com.ralvavik.school.features.attendanceregister.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * One row of the class attendance register.
 */
@Serializable
data class RegisterRowDto(
    val studentId: Int = 0,
    val studentName: String? = null,
    val externalCode: String? = null,
    val date: String? = null,
    val lessonNumber: Int? = null,
    val sessionId: Int? = null,
    val subjectName: String? = null,
    val teacherName: String? = null,
    val startTime: String? = null,
    val isPresent: Boolean? = null,
    val note: String? = null,
    val excuseType: String? = null,
    val excuseReason: String? = null,
    val excuseApproved: Boolean? = null,
    val excuseLessons: Int? = null,
    val excuseLessonList: String? = null,
    val inClass: Boolean? = null,
    val classNote: String? = null
)
