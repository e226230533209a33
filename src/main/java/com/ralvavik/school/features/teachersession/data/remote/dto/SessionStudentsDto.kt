/*
 * Holds one session's attendance counts and student list for kotlinx.serialization; every field
 * has a default, so a missing JSON key becomes zero, empty or null.
 */
package com.ralvavik.school.features.teachersession.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * The lesson number and times default to null rather than zero or empty, so an absent value is not
 * mistaken for a real one.
 */
@Serializable
data class SessionStudentsDto(
    val sessionId: Int = 0,
    val present: Int = 0,
    val absent: Int = 0,
    val excused: Int = 0,
    val left: Int = 0,
    val students: List<SessionStudentDto> = emptyList(),
    val lessonNumber: Int? = null,
    val startTime: String? = null,
    val endTime: String? = null
)
