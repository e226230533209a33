/*
 * Holds one driver's live position together with driver, bus and school details, decoded with
 * kotlinx.serialization; every field has a default, so absent JSON keys decode without error.
 */
package com.ralvavik.school.features.driverlivetracking.data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Latitude, longitude, time and speed are nullable, so callers must check them before plotting a
 * position.
 */
@Serializable
data class DriverLiveDto(
    val driverId: Int = 0,
    val driverName: String? = null,
    val phone: String? = null,
    val plateNumber: String? = null,
    val busNumber: String? = null,
    val imagePath: String? = null,
    val schoolId: Int = 0,
    val schoolName: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val locationTime: String? = null,
    val speed: Double? = null,
)
