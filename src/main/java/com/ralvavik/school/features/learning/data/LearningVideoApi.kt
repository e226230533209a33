/*
 * Retrofit endpoints for learning videos: fetching the video list and marking one video watched,
 * both wrapped in the shared response envelope.
 */
package com.ralvavik.school.features.learning.data

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface LearningVideoApi {

    /**
     * Takes no parameters; the repository filters and sorts the result itself.
     */
    @GET("api/LearningVideo")
    suspend fun list(): ApiResponseDto<List<LearningVideoDto>>

    /** Mark a video as watched. */
    @POST("api/LearningVideo/{id}/watched")
    suspend fun markWatched(@Path("id") id: Int): ApiResponseDto<JsonElement>
}
