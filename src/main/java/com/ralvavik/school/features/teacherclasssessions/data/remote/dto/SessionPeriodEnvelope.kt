/*
 * Wraps a session period response; absent keys decode to defaults, so a bare object reads as
 * failure with no data.
 */
package com.ralvavik.school.features.teacherclasssessions.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SessionPeriodEnvelope(
    val success: Boolean = false,
    val data: SessionPeriodDto? = null,
    val message: String? = null,
)
