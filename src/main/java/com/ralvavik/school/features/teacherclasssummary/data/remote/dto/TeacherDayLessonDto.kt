/*
 * Serializable record for one scheduled lesson entry, decoded by kotlinx.serialization.
 */
package com.ralvavik.school.features.teacherclasssummary.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a JSON object missing any key still decodes; absent
 * classGroupId becomes 0, absent done and onLeave become false.
 */
@Serializable
data class TeacherDayLessonDto(
    val lesson: Int? = null,
    val start: String? = null,
    val end: String? = null,
    val classGroupId: Int = 0,
    val className: String? = null,
    val subject: String? = null,
    val done: Boolean = false,
    val sessionId: Int? = null,
    val recordedStart: String? = null,
    val recordedEnd: String? = null,
    val note: String? = null,
    val present: Int? = null,
    val absent: Int? = null,
    val onLeave: Boolean = false,
)
