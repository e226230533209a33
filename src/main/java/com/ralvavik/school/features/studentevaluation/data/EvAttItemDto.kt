/*
 * Serializable record of a date and mark with optional lesson, subject, time and teacher; absent
 * JSON keys decode to empty strings, null or false.
 */
package com.ralvavik.school.features.studentevaluation.data

import kotlinx.serialization.Serializable

@Serializable
data class EvAttItemDto(
    val date: String = "",
    val lesson: Int? = null,
    val mark: String = "",
    val subject: String? = null,
    val reason: String? = null,
    val thisSubject: Boolean = false,
    val time: String? = null,
    val teacher: String? = null,
    val lessons: Int? = null,
)
