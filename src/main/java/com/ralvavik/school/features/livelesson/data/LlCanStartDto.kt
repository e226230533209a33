/*
 * Serializable form of the live-lesson start check, which also carries a lesson number.
 */
package com.ralvavik.school.features.livelesson.data

import kotlinx.serialization.Serializable

/**
 * Defaults let fields absent from the input decode, so a missing allowed reads as false.
 */
@Serializable
internal data class LlCanStartDto(
    val allowed: Boolean = false,
    val code: String? = null,
    val lessonNumber: Int? = null,
    val message: String? = null,
    val liveLessonId: Long? = null,
)
