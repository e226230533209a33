/*
 * Declares the group-chat HTTP calls for Retrofit, where each suspend method becomes one request
 * and must be called from a coroutine. Writes go out as POST with a request object as the body,
 * while reads are GET calls with ids in the path or query. Every reply is wrapped in
 * ApiResponseDto, and its type argument sets how the data field is decoded. The interface holds no
 * state, so the caller must order dependent calls, for example sending a message first so that its
 * returned id can be used to attach files.
 */
package com.ralvavik.school.features.chatgroup.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.AddGroupAttachmentRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.AddGroupAttachmentResponseData
import com.ralvavik.school.features.chatgroup.data.remote.dto.AddGroupMemberRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupListItemDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.ChatGroupMessageDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.CreateGroupRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.CreateGroupResponseData
import com.ralvavik.school.features.chatgroup.data.remote.dto.DeleteGroupMessageRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.DeleteGroupRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.EditGroupMessageRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.ForwardTargetDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.GroupAttachmentDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.GroupMemberDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.GroupMessageIdResponseData
import com.ralvavik.school.features.chatgroup.data.remote.dto.GroupReadStatusDto
import com.ralvavik.school.features.chatgroup.data.remote.dto.GroupRoleChangeRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.MarkGroupReadRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.RemoveGroupMemberRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.SendGroupMessageRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.SetCanPostRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.SetMemberTagRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.TogglePinGroupMessageRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.TransferOwnershipRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.UpdateGroupRequest
import com.ralvavik.school.features.chatgroup.data.remote.dto.UploadGroupMediaDataDto

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * ChatGroup Chat API surface. Endpoints are sent verbatim — route segments
 * mix camel and Pascal case. MyGroups and Messages take the caller's
 * UserId in the path.
 */
interface ChatGroupApi {

    // ── Group lifecycle ──────────────────────────────────────────────────

    @POST("api/ChatGroup/Create")
    suspend fun createGroup(@Body req: CreateGroupRequest): ApiResponseDto<CreateGroupResponseData>

    /**
     * The Unit? type argument lets the data field be missing or null, so the result must be read
     * from the wrapper rather than from the payload.
     */
    @POST("api/ChatGroup/Update")
    suspend fun updateGroup(@Body req: UpdateGroupRequest): ApiResponseDto<Unit?>

    /**
     * Deletion carries no payload either, so the wrapper alone reports the outcome.
     */
    @POST("api/ChatGroup/Delete")
    suspend fun deleteGroup(@Body req: DeleteGroupRequest): ApiResponseDto<Unit?>

    /**
     * Unlike the other lifecycle writes, this call decodes its payload as an Int, so a reply with
     * a non-numeric data field would fail to parse.
     */
    @POST("api/ChatGroup/TransferOwnership")
    suspend fun transferOwnership(@Body req: TransferOwnershipRequest): ApiResponseDto<Int>

    /**
     * The list comes back for whichever id fills the path, so callers pass their own user id here.
     */
    @GET("api/ChatGroup/MyGroups/{meUserId}")
    suspend fun getMyGroups(@Path("meUserId") meUserId: Int): ApiResponseDto<List<ChatGroupListItemDto>>

    // ── Members ──────────────────────────────────────────────────────────

    @GET("api/ChatGroup/Members/{chatGroupId}")
    suspend fun getMembers(@Path("chatGroupId") chatGroupId: Int): ApiResponseDto<List<GroupMemberDto>>

    /**
     * The request body names both the group and the user, so the path stays fixed for every group.
     */
    @POST("api/ChatGroup/AddMember")
    suspend fun addMember(@Body req: AddGroupMemberRequest): ApiResponseDto<Unit?>

    /**
     * Same shape as AddMember: only the body identifies the member, and no data comes back.
     */
    @POST("api/ChatGroup/RemoveMember")
    suspend fun removeMember(@Body req: RemoveGroupMemberRequest): ApiResponseDto<Unit?>

    /**
     * The tag value travels in SetMemberTagRequest, and the result carries no payload.
     */
    @POST("api/ChatGroup/SetMemberTag")
    suspend fun setMemberTag(@Body req: SetMemberTagRequest): ApiResponseDto<Unit?>

    /**
     * Promote and Demote share GroupRoleChangeRequest, so only the route decides the direction,
     * and swapping these paths would reverse the effect.
     */
    @POST("api/ChatGroup/Promote")
    suspend fun promoteMember(@Body req: GroupRoleChangeRequest): ApiResponseDto<Unit?>

    /**
     * This is the opposite route to promoteMember and uses the same body type.
     */
    @POST("api/ChatGroup/Demote")
    suspend fun demoteMember(@Body req: GroupRoleChangeRequest): ApiResponseDto<Unit?>

    /**
     * Unlike the other member writes, the payload is decoded as String?, so either text or null is
     * accepted in the data field.
     */
    @POST("api/ChatGroup/SetCanPost")
    suspend fun setCanPost(@Body req: SetCanPostRequest): ApiResponseDto<String?>

    // ── Messages ─────────────────────────────────────────────────────────

    @GET("api/ChatGroup/Messages/{chatGroupId}/{meUserId}")
    suspend fun getMessages(
        @Path("chatGroupId") chatGroupId: Int,
        @Path("meUserId") meUserId: Int,
        @Query("pageSize") pageSize: Int = 50,
        @Query("beforeId") beforeId: Int? = null,
    ): ApiResponseDto<List<ChatGroupMessageDto>>

    /**
     * Returns the new message id, which is the value AddGroupAttachmentRequest.messageId and the
     * per-message GET routes expect.
     */
    @POST("api/ChatGroup/SendMessage")
    suspend fun sendMessage(@Body req: SendGroupMessageRequest): ApiResponseDto<GroupMessageIdResponseData>

    /**
     * Returns the whole edited message, so the caller can replace its local copy without fetching
     * the page again.
     */
    @POST("api/ChatGroup/EditMessage")
    suspend fun editMessage(@Body req: EditGroupMessageRequest): ApiResponseDto<ChatGroupMessageDto>

    /**
     * Only the wrapper reports whether the delete succeeded, because no message data comes back.
     */
    @POST("api/ChatGroup/DeleteMessage")
    suspend fun deleteMessage(@Body req: DeleteGroupMessageRequest): ApiResponseDto<Unit?>

    /**
     * Pinning and unpinning share one route, so the request body, not the path, names the message.
     */
    @POST("api/ChatGroup/TogglePin")
    suspend fun togglePin(@Body req: TogglePinGroupMessageRequest): ApiResponseDto<Unit?>

    /**
     * Uses the same message DTO as getMessages but takes no pageSize or beforeId, so the whole
     * pinned list comes in one reply.
     */
    @GET("api/ChatGroup/Pinned/{chatGroupId}")
    suspend fun getPinned(@Path("chatGroupId") chatGroupId: Int): ApiResponseDto<List<ChatGroupMessageDto>>

    // ── Read receipts ────────────────────────────────────────────────────

    @POST("api/ChatGroup/MarkRead")
    suspend fun markRead(@Body req: MarkGroupReadRequest): ApiResponseDto<Unit?>

    /**
     * The key is the message id alone, with no group id, and the reply holds one
     * GroupReadStatusDto per entry the server returns.
     */
    @GET("api/ChatGroup/ReadStatus/{messageId}")
    suspend fun getReadStatus(@Path("messageId") messageId: Int): ApiResponseDto<List<GroupReadStatusDto>>

    // ── Attachments + forward ────────────────────────────────────────────

    @POST("api/ChatGroup/AddAttachment")
    suspend fun addAttachment(@Body req: AddGroupAttachmentRequest): ApiResponseDto<AddGroupAttachmentResponseData>

    /**
     * Lists the attachments of one message, keyed by the id that sendMessage returns.
     */
    @GET("api/ChatGroup/attachments/{messageId}")
    suspend fun getAttachments(@Path("messageId") messageId: Int): ApiResponseDto<List<GroupAttachmentDto>>

    /**
     * This call uses the ChatForward route instead of ChatGroup and takes no arguments, so nothing
     * in the request narrows the list of targets.
     */
    @GET("api/ChatForward/targets")
    suspend fun forwardTargets(): ApiResponseDto<List<ForwardTargetDto>>

    // ── Media upload ─────────────────────────────────────────────────────

    @Multipart
    @POST("api/ChatGroup/upload-media")
    suspend fun uploadMedia(@Part file: MultipartBody.Part): ApiResponseDto<UploadGroupMediaDataDto>
}
