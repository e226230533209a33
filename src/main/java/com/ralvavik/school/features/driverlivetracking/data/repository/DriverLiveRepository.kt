/*
 * Loads live driver data from the remote API and turns it into domain models. A failed response
 * throws in forUser but yields null in forDriver. Both methods share one conversion that trims the
 * text fields.
 */
package com.ralvavik.school.features.driverlivetracking.data.repository

import com.ralvavik.school.features.driverlivetracking.data.remote.DriverLiveApi
import com.ralvavik.school.features.driverlivetracking.data.remote.dto.DriverLiveDto
import com.ralvavik.school.features.driverlivetracking.domain.model.DriverLive
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DriverLiveRepository @Inject constructor(
    private val api: DriverLiveApi
) {
    suspend fun forUser(userId: Int): List<DriverLive> {
        val dto = api.getDriversLive(userId)
        // error throws IllegalStateException, so callers must catch it to handle a rejected
        // request.
        if (!dto.success) error(dto.message ?: "Server rejected request")

        // A null data list gives an empty result rather than an error.
        return dto.data.orEmpty().map { it.toModel() }
    }

    suspend fun forDriver(userId: Int, driverId: Int): DriverLive? {
        val dto = api.getDriverLive(userId, driverId)
        if (!dto.success) return null

        return dto.data?.toModel()
    }

    /**
     * Blank optional text becomes null, and a missing name shows an em dash. locationTime turns
     * yyyy-MM-ddTHH:mm:ss.SSS into yyyy-MM-dd HH:mm:ss by swapping T for a space and keeping 19
     * characters.
     */
    private fun DriverLiveDto.toModel(): DriverLive {
        return DriverLive(
            driverId = driverId,
            driverName = (driverName ?: "\u2014").trim(),
            phone = phone?.trim()?.ifBlank { null },
            plateNumber = plateNumber?.trim()?.ifBlank { null },
            busNumber = busNumber?.trim()?.ifBlank { null },
            schoolId = schoolId,
            schoolName = (schoolName ?: "\u2014").trim(),
            latitude = latitude,
            longitude = longitude,
            locationTime = locationTime?.replace('T', ' ')?.take(19),
            speed = speed
        )
    }
}
