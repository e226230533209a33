/*
 * Converts the remote bus-info and bus-location DTOs into domain models by copying each field one
 * to one, with no validation or defaults.
 */
package com.ralvavik.school.features.buslocation.data.mapper

import com.ralvavik.school.features.buslocation.data.remote.dto.BusInfoDto
import com.ralvavik.school.features.buslocation.data.remote.dto.BusLocationDto
import com.ralvavik.school.features.buslocation.domain.model.BusInfo
import com.ralvavik.school.features.buslocation.domain.model.BusLocation

/**
 * Only renaming happens here: lastSeen is passed through unchanged as lastSeenIso.
 */
fun BusInfoDto.toDomain() = BusInfo(
    driverId = driverId,
    driverName = driverName,
    busNumber = busNumber,
    plateNumber = plateNumber,
    phone = phone,
    driverImage = driverImage,
    isActive = isActive,
    lastSeenIso = lastSeen
)

/**
 * Likewise, timestamp becomes timestampIso unchanged, and the driver fields travel with the
 * position in one BusLocation.
 */
fun BusLocationDto.toDomain() = BusLocation(
    id = id,
    driverId = driverId,
    latitude = latitude,
    longitude = longitude,
    speed = speed,
    direction = direction,
    accuracy = accuracy,
    batteryLevel = batteryLevel,
    timestampIso = timestamp,
    driverName = driverName,
    plateNumber = plateNumber,
    driverImage = driverImage
)
