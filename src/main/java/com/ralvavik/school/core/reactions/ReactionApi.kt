/*
 * Retrofit endpoints for fetching reaction summaries for several messages and for toggling one
 * reaction. Both wrap their results in ApiResponseDto.
 */
package com.ralvavik.school.core.reactions

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ReactionApi {

    /**
     * messageIds is sent as given, without URL encoding, so the caller must supply the id list
     * already formatted.
     */
    @GET("api/MessageReaction")
    suspend fun get(
        @Query("context") context: String,
        @Query("messageIds", encoded = true) messageIds: String,
        @Query("userId") userId: Int,
    ): ApiResponseDto<List<ReactionSummaryDto>>

    @POST("api/MessageReaction/toggle")
    suspend fun toggle(@Body req: ToggleReactionRequest): ApiResponseDto<ToggleReactionResponse>
}
