/*
 * Declares the Retrofit calls for saved messages: listing a user's saved messages and toggling
 * one, each wrapped in ApiResponseDto.
 */
package com.ralvavik.school.core.chat

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** Endpoints under api/SavedMessage. */
interface SavedMessageApi {

    /**
     * The user id is sent as a query parameter, not in the path.
     */
    @GET("api/SavedMessage")
    suspend fun list(@Query("userId") userId: Int): ApiResponseDto<List<SavedMessageDto>>

    @POST("api/SavedMessage/toggle")
    suspend fun toggle(@Body req: SavedMessageToggleRequest): ApiResponseDto<SavedMessageToggleDto>
}
