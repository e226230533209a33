/*
 * Declares Retrofit suspend calls to the BusLocation live endpoints, fetching one driver's or
 * every listed driver's live data for a user, each wrapped in ApiResponseDto.
 */
package com.ralvavik.school.features.driverlivetracking.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.driverlivetracking.data.remote.dto.DriverLiveDto
import retrofit2.http.GET
import retrofit2.http.Path

interface DriverLiveApi {

    /**
     * Retrofit fills both path segments, so userId 5 and driverId 12 request
     * api/BusLocation/driver-live/5/12.
     */
    @GET("api/BusLocation/driver-live/{userId}/{driverId}")
    suspend fun getDriverLive(
        @Path("userId") userId: Int,
        @Path("driverId") driverId: Int
    ): ApiResponseDto<DriverLiveDto>

    /**
     * Takes only userId and returns a list in one response.
     */
    @GET("api/BusLocation/drivers-live/{userId}")
    suspend fun getDriversLive(
        @Path("userId") userId: Int
    ): ApiResponseDto<List<DriverLiveDto>>
}
