package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/** Sesión en vivo activa del usuario. */
@Serializable
data class LlLiveDto(
    val id: Long = 0,
    val classGroupId: Int = 0,
    val classLabel: String? = null,
    val subjectId: Int = 0,
    val subjectName: String? = null,
    val teacherUserId: Int = 0,
    val teacherName: String? = null,
    val lessonNumber: Int? = null,
    val myRole: String? = null,
)
