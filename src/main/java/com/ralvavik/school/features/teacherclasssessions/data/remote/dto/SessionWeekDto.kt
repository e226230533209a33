/*
 * Holds one week's session counts, day entries and off-day lessons, decoded from remote data.
 */
package com.ralvavik.school.features.teacherclasssessions.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Absent counts decode as zero and absent lists as empty.
 */
@Serializable
data class SessionWeekDto(
    val weekStart: String? = null,
    val weekEnd: String? = null,
    val done: Int = 0,
    val expectedToDate: Int = 0,
    val expected: Int = 0,
    val missing: Int = 0,
    val extra: Int = 0,
    val offDayLessons: List<SessionLessonDto> = emptyList(),
    val days: List<SessionDayDto> = emptyList(),
)
