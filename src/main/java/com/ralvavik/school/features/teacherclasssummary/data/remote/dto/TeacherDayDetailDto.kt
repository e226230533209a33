/*
 * Holds the decoded counts, plus the lesson and extra entry lists, for one teacher user id and
 * date.
 */
package com.ralvavik.school.features.teacherclasssummary.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each key as optional and fills any
 * missing one with zero, null or an empty list.
 */
@Serializable
data class TeacherDayDetailDto(
    val teacherUserId: Int = 0,
    val teacher: String? = null,
    val date: String? = null,
    val scheduled: Int = 0,
    val held: Int = 0,
    val remaining: Int = 0,
    val recorded: Int = 0,
    val lessons: List<TeacherDayLessonDto> = emptyList(),
    val extra: List<TeacherDayExtraDto> = emptyList(),
    val excused: Int = 0
)
