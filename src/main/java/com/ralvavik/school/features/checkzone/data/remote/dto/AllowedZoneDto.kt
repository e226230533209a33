/*
 * Serializable wire shape of an allowed zone: a centre point, a radius and the server's time as
 * text.
 */
package com.ralvavik.school.features.checkzone.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * All four fields are required and have no defaults, so any missing key fails decoding.
 */
@Serializable
data class AllowedZoneDto(
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Double,
    val serverDateTime: String
)
