/*
 * Decoded session-weeks payload; missing JSON keys fall back to null strings or an empty weeks
 * list.
 */
package com.ralvavik.school.features.teacherclasssessions.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionWeeksDto(
	val today: String? = null,
	val nextBefore: String? = null,
	val weeks: List<SessionWeekDto> = emptyList()
)
