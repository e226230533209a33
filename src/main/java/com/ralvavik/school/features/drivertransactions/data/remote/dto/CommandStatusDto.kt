/*
 * Serializable model of a command status, with the three time fields kept as plain strings.
 */
package com.ralvavik.school.features.drivertransactions.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON decode as id 0 and null for every other field.
 */
@Serializable
data class CommandStatusDto(
    val id: Int = 0,
    val commandId: Int? = null,
    val driverId: Int? = null,
    val deliveredAt: String? = null,
    val playedAt: String? = null,
    val ackAt: String? = null,
    val expired: Boolean? = null,
    val state: String? = null,
)
