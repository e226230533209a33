/*
 * Declares the Retrofit endpoints for direct messages as suspend functions that return server DTOs
 * wrapped in response envelopes. Chats can be loaded as a delta since a given point, and
 * conversations can be paged with message-id cursors. Separate endpoints send text, upload a media
 * file, link an attachment to a message, and edit, delete, pin, search and mark messages as read.
 */
package com.ralvavik.school.features.directmessage.data.remote

import com.ralvavik.school.core.fastopen.DeltaResponseDto
import com.ralvavik.school.core.fastopen.PagedResponseDto
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.directmessage.data.remote.dto.AddDmAttachmentRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.AddDmAttachmentResponse
import com.ralvavik.school.features.directmessage.data.remote.dto.ClearDmConversationRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.DeleteDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectChatItemDto
import com.ralvavik.school.features.directmessage.data.remote.dto.DirectMessageDto
import com.ralvavik.school.features.directmessage.data.remote.dto.DmAttachmentDto
import com.ralvavik.school.features.directmessage.data.remote.dto.DmReadStatusDto
import com.ralvavik.school.features.directmessage.data.remote.dto.EditDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.MarkAllReadDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.SendDmIdResponse
import com.ralvavik.school.features.directmessage.data.remote.dto.SendDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.TogglePinDmRequest
import com.ralvavik.school.features.directmessage.data.remote.dto.UploadDmMediaDataDto

import kotlin.Unit

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface DirectMessageApi {
    /**
     * If `since` is null, Retrofit leaves out the query parameter. The response is a
     * `DeltaResponseDto`, so a non-null `since` asks for changes rather than the full list.
     */
    @GET("api/DirectMessage/MyChats/{meUserId}")
    suspend fun getMyChats(
        @Path("meUserId") meUserId: Int,
        @Query("since") since: String? = null
    ): DeltaResponseDto<DirectChatItemDto>

    /**
     * Pages hold 50 messages unless another size is given. `beforeId` and `afterId` are cursors by
     * message id, and any null cursor is left out of the query string.
     */
    @GET("api/DirectMessage/Conversation/{meUserId}/{otherUserId}")
    suspend fun getConversation(
        @Path("meUserId") meUserId: Int,
        @Path("otherUserId") otherUserId: Int,
        @Query("pageSize") pageSize: Int = 50,
        @Query("beforeId") beforeId: Int? = null,
        @Query("afterId") afterId: Int? = null
    ): PagedResponseDto<DirectMessageDto>

    /**
     * The response wraps a `SendDmIdResponse`, not the full message.
     */
    @POST("api/DirectMessage/Send")
    suspend fun send(@Body req: SendDmRequest): ApiResponseDto<SendDmIdResponse>

    /**
     * Sends a single multipart file part. Its response, `UploadDmMediaDataDto`, is separate from
     * any message, and attachments are linked to a message through `addAttachment`.
     */
    @Multipart
    @POST("api/DirectMessage/upload-media")
    suspend fun uploadMedia(@Part file: MultipartBody.Part): ApiResponseDto<UploadDmMediaDataDto>

    /**
     * Takes a request body and returns an `AddDmAttachmentResponse`.
     */
    @POST("api/DirectMessage/AddAttachment")
    suspend fun addAttachment(@Body req: AddDmAttachmentRequest): ApiResponseDto<AddDmAttachmentResponse>

    /**
     * Returns the attachment DTOs for one message id.
     */
    @GET("api/DirectMessage/attachments/{messageId}")
    suspend fun getAttachments(@Path("messageId") messageId: Int): ApiResponseDto<List<DmAttachmentDto>>

    /**
     * This and the delete, clear and mark-all-read calls return `ApiResponseDto<Unit>`, so callers
     * only get the envelope's outcome.
     */
    @POST("api/DirectMessage/Edit")
    suspend fun edit(@Body req: EditDmRequest): ApiResponseDto<Unit>

    @POST("api/DirectMessage/Delete")
    suspend fun delete(@Body req: DeleteDmRequest): ApiResponseDto<Unit>

    @POST("api/DirectMessage/ClearConversation")
    suspend fun clearConversation(@Body req: ClearDmConversationRequest): ApiResponseDto<Unit>

    @POST("api/DirectMessage/MarkAllRead")
    suspend fun markAllRead(@Body req: MarkAllReadDmRequest): ApiResponseDto<Unit>

    /**
     * Returns a single read receipt for the message.
     */
    @GET("api/DirectMessage/ReadStatus/{messageId}")
    suspend fun getReadStatus(@Path("messageId") messageId: Int): ApiResponseDto<DmReadStatusDto>

    /**
     * The search text is sent as a query parameter, with results limited to 30 unless another size
     * is given. Unlike `getConversation`, this returns a plain list inside the envelope with no
     * paging cursor.
     */
    @GET("api/DirectMessage/Search/{meUserId}/{otherUserId}")
    suspend fun search(
        @Path("meUserId") meUserId: Int,
        @Path("otherUserId") otherUserId: Int,
        @Query("search") search: String,
        @Query("pageSize") pageSize: Int = 30
    ): ApiResponseDto<List<DirectMessageDto>>

    /**
     * Returns the updated message DTO, so callers can read its new pin state.
     */
    @POST("api/DirectMessage/TogglePin")
    suspend fun togglePin(@Body req: TogglePinDmRequest): ApiResponseDto<DirectMessageDto>

    /**
     * Returns every pinned message between the two users as one unpaged list.
     */
    @GET("api/DirectMessage/Pinned/{meUserId}/{otherUserId}")
    suspend fun getPinned(
        @Path("meUserId") meUserId: Int,
        @Path("otherUserId") otherUserId: Int
    ): ApiResponseDto<List<DirectMessageDto>>
}
