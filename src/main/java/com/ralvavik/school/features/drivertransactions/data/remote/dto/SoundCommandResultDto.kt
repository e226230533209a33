/*
 * Serializable per-driver outcome of a sound command; the defaults let absent fields decode as 0,
 * null or false instead of failing.
 */
package com.ralvavik.school.features.drivertransactions.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class SoundCommandResultDto(
    val driverId: Int = 0,
    val commandId: Int? = null,
    val status: String? = null,
    val pushed: Boolean = false,
)
