/*
 * Retrofit declaration for fetching a user's allowed location zone from the school backend.
 */
package com.ralvavik.school.features.checkzone.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.checkzone.data.remote.dto.AllowedZoneDto
import retrofit2.http.GET
import retrofit2.http.Path

interface CheckZoneApi {

    /**
     * userId is substituted into the path, and the zone arrives wrapped in ApiResponseDto, whose
     * data may be absent.
     */
    @GET("api/School/GetAllowedLocation/{userId}")
    suspend fun getAllowedLocation(
        @Path("userId") userId: Int
    ): ApiResponseDto<AllowedZoneDto>

}
