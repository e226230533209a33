/*
 * Serializable payload pairing one class session's details (date, times, class count, school) with
 * its per-student attendance list.
 */
package com.ralvavik.school.features.sessionattendance.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Under default Json settings, fields still at their defaults (endTime, classesCount, note,
 * clientUuid) are omitted when encoding and may be absent when decoding.
 */
@Serializable
data class SessionAttendanceRequestDto(
    val userId: Int,
    val classGroupId: Int,
    val subjectId: Int,
    val date: String,
    val startTime: String,
    val endTime: String? = null,
    val classesCount: Int = 1,
    val note: String? = null,
    val schoolId: Int,
    val clientUuid: String? = null,
    val students: List<SessionAttendanceStudentDto>,
)
