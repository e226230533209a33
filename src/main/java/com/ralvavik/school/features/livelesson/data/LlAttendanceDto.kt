package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

// Presence d'une lecon live : liste `presentStudentIds` + `students`.
@Serializable
data class LlAttendanceDto(
    val liveLessonId: Long = 0L,
    val classGroupId: Int = 0,
    val subjectId: Int = 0,
    val date: String? = null,
    val students: List<LlAttendanceStudentDto> = emptyList(),
    val presentStudentIds: List<Int>? = null
)
