/*
 * Serializable request setting a scope's mute flag; scope and isMuted are required, while
 * mutedUntil defaults to null.
 */
package com.ralvavik.school.core.mute

import kotlinx.serialization.Serializable

@Serializable
data class SetNotificationPreferenceRequest(
    val scope: String,
    val isMuted: Boolean,
    val mutedUntil: String? = null,
)
