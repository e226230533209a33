/*
 * Retrofit endpoints for scheduled messages. create posts a request and gets back an id wrapper.
 * list fetches one sender's items for a given context and target. cancel deletes by id and also
 * passes the sender. Every answer arrives wrapped in ApiResponseDto.
 */
package com.ralvavik.school.core.chat

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ScheduledMessageApi {
    @POST("api/ScheduledMessage")
    suspend fun create(@Body req: CreateScheduledMessageRequest): ApiResponseDto<ScheduledMessageIdDto>

    @GET("api/ScheduledMessage")
    suspend fun list(
        @Query("senderUserId") senderUserId: Int,
        @Query("context") context: String,
        @Query("targetId") targetId: Int,
    ): ApiResponseDto<List<ScheduledMessageDto>>

    @DELETE("api/ScheduledMessage/{id}")
    suspend fun cancel(
        @Path("id") id: Int,
        @Query("senderUserId") senderUserId: Int,
    ): ApiResponseDto<Unit>
}
