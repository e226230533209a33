/*
 * Driver and bus details that busInfoForUser maps from the API response; any nullable field can be
 * null.
 */
package com.ralvavik.school.features.buslocation.domain.model

data class BusInfo(
    val driverId: Int,
    val driverName: String?,
    val busNumber: String?,
    val plateNumber: String?,
    val phone: String?,
    val driverImage: String?,
    val isActive: Boolean,
    val lastSeenIso: String?,
)
