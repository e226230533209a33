/*
 * Holds one reported fix: position, speed, heading and time, each optional.
 */
package com.ralvavik.school.features.drivertransactions.data.repository

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so decoding succeeds when a key is absent.
 */
@Serializable
data class LiveLastDto(
    val lat: Double? = null,
    val lng: Double? = null,
    val speed: Double? = null,
    val heading: Double? = null,
    val at: String? = null,
    val epoch: Long? = null,
)
