/*
 * Serializable wrapper whose absent fields decode as a false success flag, a null message and a
 * null student list.
 */
package com.ralvavik.school.features.mentorreports.data

import kotlinx.serialization.Serializable

@Serializable
data class MrStudentsEnvelope(
    val success: Boolean = false,
    val message: String? = null,
    val data: List<MrStudentDto>? = null,
)
