package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/**
 * Tolerant envelope for the LiveLesson responses: every field is optional and
 * falls back to its default when the backend omits it.
 */
@Serializable
internal data class LlEnvelope(
    val success: Boolean? = null,
    val code: String? = null,
    val message: String? = null,
    val liveLessonId: Long? = null,
    val texts: Map<String, String> = emptyMap(),
)
