/*
 * Serializable record of six nullable fields describing a refusal. Each field defaults to null, so
 * input that omits any of them still decodes.
 */
package com.ralvavik.school.features.teacherclasssummary.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class TeacherDayRefusalDto(
    val at: String? = null,
    val classGroupId: Int? = null,
    val className: String? = null,
    val subject: String? = null,
    val reason: String? = null,
    val message: String? = null,
)
