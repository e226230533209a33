/*
 * Declares the Retrofit endpoints that fetch a user's bus details and their latest bus position,
 * each wrapped in ApiResponseDto.
 */
package com.ralvavik.school.features.buslocation.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.buslocation.data.remote.dto.BusInfoDto
import com.ralvavik.school.features.buslocation.data.remote.dto.BusLocationDto

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BusLocationApi {
    @GET("api/BusLocation/bus-info/{userId}")
    suspend fun getBusInfo(@Path("userId") userId: Int): ApiResponseDto<BusInfoDto>

    /**
     * Retrofit adds logOnce as a query parameter, so callers that omit it send logOnce=0.
     */
    @GET("api/BusLocation/GetLatestByUserId/{userId}")
    suspend fun getLatestByUserId(
        @Path("userId") userId: Int,
        @Query("logOnce") logOnce: Int = 0
    ): ApiResponseDto<BusLocationDto>
}
