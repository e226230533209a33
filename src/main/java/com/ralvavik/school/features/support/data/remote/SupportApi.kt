/*
 * Declares the Retrofit endpoints for support chat. It covers listing conversation partners and
 * agents, loading and sending messages, marking them seen, reading unread counts, and editing or
 * deleting messages. Every call is a suspend function that wraps its payload in ApiResponseDto,
 * and paths are relative to the Retrofit base URL. Message endpoints exchange SupportMessageDto,
 * which the support mappers turn into domain messages.
 */
package com.ralvavik.school.features.support.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.support.data.remote.dto.EditSupportMessageRequest
import com.ralvavik.school.features.support.data.remote.dto.MarkSeenRequest
import com.ralvavik.school.features.support.data.remote.dto.SendSupportMessageRequest
import com.ralvavik.school.features.support.data.remote.dto.SupportMessageDto
import com.ralvavik.school.features.support.data.remote.dto.SupportSenderDto
import com.ralvavik.school.features.support.data.remote.dto.UserSummaryDto
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface SupportApi {

    /** Users the given user has support conversations with. */
    @GET("api/SupportMessage/senders/{myUserId}")
    suspend fun getSenders(@Path("myUserId") myUserId: Int): ApiResponseDto<List<SupportSenderDto>>

    /** Users of the given type in a school. */
    @GET("api/User")
    suspend fun getUsersByType(
        @Query("schoolId") schoolId: Int,
        @Query("userTypeId") userTypeId: Int
    ): ApiResponseDto<List<UserSummaryDto>>

    /** Support agents. */
    @GET("api/SupportMessage/agents")
    suspend fun getAgents(): ApiResponseDto<List<UserSummaryDto>>

    /** Conversation between two users. */
    @GET("api/SupportMessage/conversation")
    suspend fun getConversation(
        @Query("senderUserId") senderUserId: Int,
        @Query("receiverUserId") receiverUserId: Int,
        @Query("pageSize") pageSize: Int = 200
    ): ApiResponseDto<List<SupportMessageDto>>

    /**
     * Returns the message as the server sends it back. Mapping it to the domain gives it status
     * "sent".
     */
    @POST("api/SupportMessage")
    suspend fun sendMessage(
        @Body req: SendSupportMessageRequest
    ): ApiResponseDto<SupportMessageDto>

    /**
     * The body names only the two users and carries no message ids, so the request covers that
     * sender and receiver pair as a whole.
     */
    @POST("api/SupportMessage/mark-seen")
    suspend fun markSeen(
        @Body req: MarkSeenRequest
    ): ApiResponseDto<Unit>

    /** Unread message counts, keyed by string. */
    @GET("api/SupportMessage/unread/{myUserId}")
    suspend fun getUnreadCounts(
        @Path("myUserId") myUserId: Int
    ): ApiResponseDto<Map<String, Int>>

    /**
     * Gives a single total for the user, unlike the per-key map from getUnreadCounts.
     */
    @GET("api/SupportMessage/unread-total/{myUserId}")
    suspend fun getTotalUnread(
        @Path("myUserId") myUserId: Int
    ): ApiResponseDto<Int>

    /**
     * The payload stays a raw JsonElement and is not decoded into a DTO, so callers must read its
     * shape themselves.
     */
    @POST("api/SupportMessage/edit")
    suspend fun editMessage(
        @Body req: EditSupportMessageRequest
    ): ApiResponseDto<JsonElement>

    /**
     * The message id goes in the URL path, and there is no request body.
     */
    @DELETE("api/SupportMessage/{id}")
    suspend fun deleteMessage(
        @Path("id") messageId: Int
    ): ApiResponseDto<Unit>
}
