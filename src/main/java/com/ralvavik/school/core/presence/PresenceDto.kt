/*
 * Decoded presence record. Absent fields take defaults, and the repository skips records with
 * userId 0.
 */
package com.ralvavik.school.core.presence

import kotlinx.serialization.Serializable

@Serializable
data class PresenceDto(
    val userId: Int = 0,
    val online: Boolean = false,
    val lastSeenAt: String? = null,
)
