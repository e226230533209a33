/*
 * Retrofit suspend endpoints that post device token data and capability lists, each reply wrapped
 * in ApiResponse.
 */
package com.ralvavik.school.features.notifications.data

import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.POST

// === 2) Retrofit API ===


// === Devices ===


interface DeviceTokenApi {

    /**
     * The path has no leading slash, so it resolves against the Retrofit base URL; the reply's
     * data is an Int.
     */
    @POST("api/DeviceToken")
    suspend fun register(@Body body: DeviceTokenDto): ApiResponse<Int>

    // Capabilities
    @POST("api/DeviceToken/capabilities")
    suspend fun capabilities(@Body body: DeviceCapsDto): ApiResponse<JsonElement>
}
