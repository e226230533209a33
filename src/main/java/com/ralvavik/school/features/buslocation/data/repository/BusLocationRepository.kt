package com.ralvavik.school.features.buslocation.data.repository

import com.ralvavik.school.features.buslocation.data.mapper.toDomain
import com.ralvavik.school.features.buslocation.data.remote.BusLocationApi
import com.ralvavik.school.features.buslocation.domain.model.BusInfo
import com.ralvavik.school.features.buslocation.domain.model.BusLocation
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BusLocationRepository @Inject constructor(private val api: BusLocationApi) {
    /**
     * Returns the latest bus location for a user. `firstTime` is sent to
     * the API as 1 or 0.
     */
    suspend fun latestForUser(userId: Int, firstTime: Boolean): BusLocation? {
        val response = api.getLatestByUserId(userId, if (firstTime) 1 else 0)
        // A rejected response throws IllegalStateException with the server message, or a fixed
        // text when that is null, so callers must catch it rather than expect null.
        if (!response.success) error(response.message ?: "Server rejected request")
        // Null here means the server accepted the request but sent no location.
        return response.data?.toDomain()
    }

    /**
     * Returns driver + bus metadata for a user's driver.
     */
    suspend fun busInfoForUser(userId: Int): BusInfo? {
        val response = api.getBusInfo(userId)
        if (!response.success) error(response.message ?: "Server rejected request")
        return response.data?.toDomain()
    }
}
