/*
 * Serializable wrapper for a student-list reply; a missing field decodes as false or null.
 */
package com.ralvavik.school.features.mentorstudents.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class MentorStudentsEnvelope(
    val success: Boolean = false,
    val data: List<MentorStudentDto>? = null,
    val message: String? = null,
)
