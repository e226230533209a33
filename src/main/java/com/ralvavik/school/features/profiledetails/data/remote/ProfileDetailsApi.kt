/*
 * Retrofit endpoint declaration for fetching one user's profile details, wrapped in the shared
 * response envelope.
 */
package com.ralvavik.school.features.profiledetails.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.profiledetails.data.remote.dto.ProfileDetailsDto
import retrofit2.http.GET
import retrofit2.http.Path

interface ProfileDetailsApi {
    /**
     * userId is substituted into the path segment. The call is a suspend function, so it runs
     * within the caller's coroutine.
     */
    @GET("api/ProfileDetails/GetByUserId/{userId}")
    suspend fun getByUserId(@Path("userId") userId: Int): ApiResponseDto<ProfileDetailsDto>
}
