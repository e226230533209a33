/*
 * Serializable record of one day, with its lessons and its counts.
 */
package com.ralvavik.school.features.teacherclasssessions.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Keys left out of the input decode to zero for counts, an empty lesson list, or null.
 */
@Serializable
data class SessionDayDto(val date: String? = null, val done: Int = 0, val expected: Int = 0, val missing: Int = 0, val lessons: List<SessionLessonDto> = emptyList(), val state: String? = null, val reason: String? = null, val remaining: Int? = null)
