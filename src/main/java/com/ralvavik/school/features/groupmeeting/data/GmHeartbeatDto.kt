/*
 * Serializable snapshot of five Boolean flags and an optional role string.
 */
package com.ralvavik.school.features.groupmeeting.data

import kotlinx.serialization.Serializable

@Serializable
data class GmHeartbeatDto(
    val canTalk: Boolean = false,
    val canShare: Boolean = false,
    val handUp: Boolean = false,
    val role: String? = null,
    val ended: Boolean = false,
    val removed: Boolean = false,
)
