/*
 * Holds one notification mute setting decoded with kotlinx.serialization; missing keys default to
 * empty scope, unmuted, no expiry.
 */
package com.ralvavik.school.core.mute

import kotlinx.serialization.Serializable

@Serializable
data class NotificationPreferenceDto(
    val scope: String = "",
    val isMuted: Boolean = false,
    val mutedUntil: String? = null,
)
