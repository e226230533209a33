package com.ralvavik.school.features.notifications.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so sparse JSON objects still decode.
 */
@Serializable
data class NotificationPrefDto(
    val scope: String = "",
    val isMuted: Boolean = false,
    val mutedUntil: String? = null,
)
