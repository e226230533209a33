/*
 * Carries one session's class, subject, start and end, note and present and absent counts, decoded
 * with kotlinx.serialization.
 */
package com.ralvavik.school.features.teacherclasssummary.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing fields: the id and the counts fall
 * back to zero, and the rest to null.
 */
@Serializable
data class TeacherDayExtraDto(
    val sessionId: Int = 0,
    val classGroupId: Int? = null,
    val className: String? = null,
    val subject: String? = null,
    val start: String? = null,
    val end: String? = null,
    val note: String? = null,
    val present: Int = 0,
    val absent: Int = 0
)
