/*
 * Wraps session list responses; every field has a default, so omitted keys still decode.
 */
package com.ralvavik.school.features.teacherclasssessions.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class TeacherClassSessionListEnvelope(
    val success: Boolean = false,
    val data: List<TeacherClassSessionDto>? = null,
    val message: String? = null
)
