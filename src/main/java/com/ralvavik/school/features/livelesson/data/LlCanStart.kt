package com.ralvavik.school.features.livelesson.data

/**
 * Result of the pre-session check that decides whether a live lesson may start.
 */
data class LlCanStart(
    val allowed: Boolean,
    val code: String?,
    val message: String?,
    val liveLessonId: Long?,
)
