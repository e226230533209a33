/*
 * Holds a session's lesson id, with flags for whether it can start and is live.
 */
package com.ralvavik.school.features.teacherclasssessions.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Missing fields decode to null or false through the property defaults.
 */
@Serializable
data class SessionLiveDto(
    val lessonId: Long? = null,
    val canStart: Boolean = false,
    val isLive: Boolean = false
)
