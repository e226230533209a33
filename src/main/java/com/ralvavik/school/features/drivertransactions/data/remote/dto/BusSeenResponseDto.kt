/*
 * Serializable model of a bus-seen reply; keys missing from the JSON decode to their defaults, so
 * success becomes false and every other field null.
 */
package com.ralvavik.school.features.drivertransactions.data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class BusSeenResponseDto(
    val success: Boolean = false,
    val message: String? = null,
    val enabled: Boolean? = null,
    val count: Int? = null,
    val data: List<BusSeenDto>? = null,
)
