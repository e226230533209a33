package com.ralvavik.school.features.livelesson.data

import com.ralvavik.school.features.livelesson.domain.LlRole

/** Sesión en vivo activa del usuario, con su rol ya resuelto. */
data class LlLive(
    val lessonId: Long,
    val subjectName: String,
    val teacherName: String,
    val className: String?,
    val myRole: LlRole,
)
