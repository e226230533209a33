/*
 * One reported bus position, with some driver details, that latestForUser maps from the API
 * response.
 */
package com.ralvavik.school.features.buslocation.domain.model

/**
 * Coordinates are required, while speed, accuracy, battery level and timestamp can be null; the
 * timestamp stays an unparsed String.
 */
data class BusLocation(
    val id: Int,
    val driverId: Int,
    val latitude: Double,
    val longitude: Double,
    val speed: Double?,
    val direction: String?,
    val accuracy: Double?,
    val batteryLevel: Double?,
    val timestampIso: String?,
    val driverName: String?,
    val plateNumber: String?,
    val driverImage: String?,
)
