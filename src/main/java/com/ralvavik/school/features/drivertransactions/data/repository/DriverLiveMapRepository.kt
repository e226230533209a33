/*
 * Fetches a driver's live-map data through the API and parses it into a LiveSnapshot. A failed
 * HTTP response becomes either the server's refusal or a generic status error.
 */
package com.ralvavik.school.features.drivertransactions.data.repository

import com.ralvavik.school.features.drivertransactions.data.remote.DriverTransactionApi
import kotlinx.serialization.json.Json

class DriverLiveMapRepository(
    private val api: DriverTransactionApi,
    private val json: Json,
) {

    suspend fun live(driverId: Int, driverUserId: Long?, seeing: Boolean): LiveSnapshot {
        val response = api.driverLive(
            driverId,
            driverUserId,
            if (seeing) "driverId" else null,
        )
        val raw = response.raw()
        // Whichever body is present is read once and then closed by use.
        val body = if (raw.isSuccessful) response.body()?.use { it.string() }
                   else response.errorBody()?.use { it.string() }

        if (!raw.isSuccessful) {
            // Prefer the server's refusal message over a bare HTTP status.
            val cause = runCatching { DriverLiveMapJson.parse(json, body) }.exceptionOrNull()
            if (cause is LiveMapRefused) throw cause
            throw IllegalStateException("HTTP ${raw.code}")
        }
        return DriverLiveMapJson.parse(json, body)
    }
}
