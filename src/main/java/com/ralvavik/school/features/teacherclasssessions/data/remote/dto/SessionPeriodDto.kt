/*
 * Describes one period of class-session data decoded by kotlinx.serialization, holding date
 * strings, counters, and nested lists of days and off-day lessons.
 */
package com.ralvavik.school.features.teacherclasssessions.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so absent JSON keys decode to null, zero or an empty list instead
 * of failing.
 */
@Serializable
data class SessionPeriodDto(
    val today: String? = null,
    val type: String? = null,
    val from: String? = null,
    val to: String? = null,
    val prev: String? = null,
    val next: String? = null,
    val isCurrent: Boolean? = null,
    val done: Int = 0,
    val expectedToDate: Int = 0,
    val expected: Int = 0,
    val missing: Int = 0,
    val extra: Int = 0,
    val days: List<SessionDayDto> = emptyList(),
    val offDayLessons: List<SessionLessonDto> = emptyList(),
)
