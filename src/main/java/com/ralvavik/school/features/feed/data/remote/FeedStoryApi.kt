/*
 * Declares suspend calls for feed stories, each returning an ApiResponseDto: fetch active stories,
 * record a view, create, and delete.
 */
package com.ralvavik.school.features.feed.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.feed.data.remote.dto.CreateStoryBody
import com.ralvavik.school.features.feed.data.remote.dto.FeedStoryDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit interface for /api/feed/stories */
interface FeedStoryApi {

    /**
     * Both userId and schoolId are required query parameters, so the result is scoped to one user
     * within one school.
     */
    @GET("api/feed/stories")
    suspend fun getActive(
        @Query("userId")   userId:   Int,
        @Query("schoolId") schoolId: Int,
    ): ApiResponseDto<List<FeedStoryDto>>

    /**
     * The story id goes into the path, while the viewer and school go into the query string.
     */
    @POST("api/feed/stories/{id}/view")
    suspend fun markViewed(
        @Path("id")        id:       Int,
        @Query("userId")   userId:   Int,
        @Query("schoolId") schoolId: Int,
    ): ApiResponseDto<Unit>

    /**
     * CreateStoryBody is sent as the request body, and the payload comes back as an Int.
     */
    @POST("api/feed/stories")
    suspend fun create(@Body req: CreateStoryBody): ApiResponseDto<Int>

    /**
     * Only requestingUserId accompanies the path id, and no school is passed here.
     */
    @DELETE("api/feed/stories/{id}")
    suspend fun delete(
        @Path("id")                 id:               Int,
        @Query("requestingUserId") requestingUserId: Int,
    ): ApiResponseDto<Unit>

}
