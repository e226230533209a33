/*
 * Describes one bus and its driver as decoded by kotlinx.serialization; every field has a default,
 * so any missing key still decodes.
 */
package com.ralvavik.school.features.buslocation.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Absent text, position and speed fields become null, while driverId falls back to 0 and isActive
 * to true.
 */
@Serializable
data class BusInfoDto(
    val driverId: Int = 0,
    val driverName: String? = null,
    val busNumber: String? = null,
    val plateNumber: String? = null,
    val phone: String? = null,
    val driverImage: String? = null,
    val isActive: Boolean = true,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val speed: Double? = null,
    val lastSeen: String? = null
)
