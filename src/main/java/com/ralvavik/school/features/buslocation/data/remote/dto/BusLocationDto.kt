/*
 * Holds one bus location report decoded by kotlinx.serialization, pairing a driver's coordinates
 * with optional motion, device and driver details.
 */
package com.ralvavik.school.features.buslocation.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Keys missing from the input take these defaults, so ids and coordinates become zero instead of
 * failing decoding.
 */
@Serializable
data class BusLocationDto (
    val id: Int = 0,
    val driverId: Int = 0,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val speed: Double? = null,
    val direction: String? = null,
    val accuracy: Double? = null,
    val batteryLevel: Double? = null,
    val timestamp: String? = null,
    val schoolId: Int = 0,
    val driverName: String? = null,
    val plateNumber: String? = null,
    val driverImage: String? = null
)
