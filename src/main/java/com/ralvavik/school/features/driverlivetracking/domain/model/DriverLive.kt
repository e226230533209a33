/*
 * Domain snapshot of a driver's latest position, with its text fields already cleaned by the
 * repository.
 */
package com.ralvavik.school.features.driverlivetracking.domain.model

data class DriverLive(
    val driverId: Int,
    val driverName: String,
    val phone: String?,
    val plateNumber: String?,
    val busNumber: String?,
    val schoolId: Int,
    val schoolName: String,
    val latitude: Double?,
    val longitude: Double?,
    val locationTime: String?,
    val speed: Double?
) {
    /**
     * True only when both coordinates are present, since one alone is not a usable position.
     */
    val hasLocation: Boolean get() = latitude != null && longitude != null
}
