/*
 * Declares the Retrofit suspend endpoints for class chat: subject lists, member roster and
 * profiles, unread counts, message history and editing, attachments and read status, multipart
 * media upload, and per-subject exclusions. Every call except uploadMedia returns its payload
 * inside ApiResponseDto; uploadMedia returns UploadMediaResultDto directly. Nullable query
 * parameters default to null, and Retrofit leaves a null @Query out of the URL, so subjectId is
 * sent only when given. getMessages pages backwards: a null beforeId asks for the newest page of
 * up to pageSize messages (default 50), and a beforeId value serves as the cursor for an older
 * page.
 */
package com.ralvavik.school.features.classchat.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.classchat.data.remote.dto.AddAttachmentRequest
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatAttachmentDto
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatExclusionsDto
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatMemberDto
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatMessageDto
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatReadStatusDto
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatSubjectDto
import com.ralvavik.school.features.classchat.data.remote.dto.ClassChatUnreadCountDto
import com.ralvavik.school.features.classchat.data.remote.dto.MarkAllReadRequest
import com.ralvavik.school.features.classchat.data.remote.dto.SendClassChatMessageRequest
import com.ralvavik.school.features.classchat.data.remote.dto.SetClassChatExclusionRequest
import com.ralvavik.school.features.classchat.data.remote.dto.TogglePinResultDto
import com.ralvavik.school.features.classchat.data.remote.dto.UpdateClassChatMessageRequest
import com.ralvavik.school.features.classchat.data.remote.dto.UploadMediaResultDto
import com.ralvavik.school.features.classchat.domain.model.ClassChatMemberProfile
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** Retrofit endpoints for class chat (/api/ClassChat, /api/ClassGroupMessage). */
interface ClassChatApi {

    // ── Subjects ────────────────────────────────────────────────────────────────
    @GET("api/ClassChat/teacher-subjects/{userId}")
    suspend fun getTeacherSubjects(@Path("userId") userId: Int): ApiResponseDto<List<ClassChatSubjectDto>>

    /**
     * This has the same path shape and result type as getTeacherSubjects; the two differ only in
     * the path segment.
     */
    @GET("api/ClassChat/student-subjects/{userId}")
    suspend fun getStudentSubjects(@Path("userId") userId: Int): ApiResponseDto<List<ClassChatSubjectDto>>

    // ── Members (roster + profile) ──────────────────────────────────────────────
    @GET("api/ClassChat/members/{classGroupId}")
    suspend fun getMembers(
        @Path("classGroupId") classGroupId: Int,
        @Query("subjectId") subjectId: Int? = null
    ): ApiResponseDto<List<ClassChatMemberDto>>

    /**
     * Unlike the other calls, this one deserializes straight into the domain model
     * ClassChatMemberProfile, with no DTO mapping step.
     */
    @GET("api/ClassChat/members/{classGroupId}/{memberUserId}")
    suspend fun getMemberProfile(
        @Path("classGroupId") classGroupId: Int,
        @Path("memberUserId") memberUserId: Int,
        @Query("subjectId") subjectId: Int? = null
    ): ApiResponseDto<ClassChatMemberProfile>

    /**
     * schoolId is a required query parameter here, not optional as subjectId is elsewhere.
     */
    @GET("api/ClassChat/unread-counts/{userId}")
    suspend fun getUnreadCounts(
        @Path("userId") userId: Int,
        @Query("schoolId") schoolId: Int
    ): ApiResponseDto<List<ClassChatUnreadCountDto>>

    // ── Messages ────────────────────────────────────────────────────────────────
    @GET("api/ClassGroupMessage")
    suspend fun getMessages(
        @Query("classGroupId") classGroupId: Int,
        @Query("schoolId") schoolId: Int,
        @Query("subjectId") subjectId: Int? = null,
        @Query("pageSize") pageSize: Int = 50,
        @Query("beforeId") beforeId: Int? = null   // older-page cursor
    ): ApiResponseDto<List<ClassChatMessageDto>>

    /**
     * This takes no schoolId, unlike getMessages, and has no paging parameters.
     */
    @GET("api/ClassGroupMessage/pinned")
    suspend fun getPinned(
        @Query("classGroupId") classGroupId: Int,
        @Query("subjectId") subjectId: Int? = null
    ): ApiResponseDto<List<ClassChatMessageDto>>

    @POST("api/ClassGroupMessage")
    suspend fun sendMessage(@Body req: SendClassChatMessageRequest): ApiResponseDto<Int>

    /**
     * Edits carry everything, including which message, inside the request body; the path has no
     * id, unlike delete and toggle-pin.
     */
    @PUT("api/ClassGroupMessage")
    suspend fun updateMessage(@Body req: UpdateClassChatMessageRequest): ApiResponseDto<Unit>

    /**
     * userId goes as a query parameter alongside the path id, and togglePin uses the same pattern.
     */
    @DELETE("api/ClassGroupMessage/{id}")
    suspend fun deleteMessage(
        @Path("id") id: Int,
        @Query("userId") userId: Int
    ): ApiResponseDto<Unit>

    /**
     * The result comes back as TogglePinResultDto rather than Unit, unlike delete and update.
     */
    @POST("api/ClassGroupMessage/toggle-pin/{id}")
    suspend fun togglePin(
        @Path("id") id: Int,
        @Query("userId") userId: Int
    ): ApiResponseDto<TogglePinResultDto>

    // ── Attachments + read-status ───────────────────────────────────────────────
    @GET("api/ClassChat/attachments/{messageId}")
    suspend fun getAttachments(@Path("messageId") messageId: Int): ApiResponseDto<List<ClassChatAttachmentDto>>

    /**
     * This sends a JSON body, separate from the multipart uploadMedia call, and gets an Int back.
     */
    @POST("api/ClassChat/AddAttachment")
    suspend fun addAttachment(@Body req: AddAttachmentRequest): ApiResponseDto<Int>

    /**
     * Read status is fetched per message id, as one list for each message.
     */
    @GET("api/ClassChat/read-status/{messageId}")
    suspend fun getReadStatus(@Path("messageId") messageId: Int): ApiResponseDto<List<ClassChatReadStatusDto>>

    @POST("api/ClassChat/mark-all-read")
    suspend fun markAllRead(@Body req: MarkAllReadRequest): ApiResponseDto<Int>

    // ── Media upload (multipart) ────────────────────────────────────────────────
    @Multipart
    @POST("api/ClassChat/upload-media")
    suspend fun uploadMedia(@Part file: MultipartBody.Part): UploadMediaResultDto

    // ── Exclusions ──────────────────────────────────────────────────────────────
    @GET("api/ClassChat/exclusions/{classGroupId}")
    suspend fun getExclusions(
        @Path("classGroupId") classGroupId: Int,
        @Query("subjectId") subjectId: Int
    ): ApiResponseDto<ClassChatExclusionsDto>

    /**
     * Exclusions are read with a required subjectId, while getMembers treats subjectId as
     * optional; writes go through the request body.
     */
    @POST("api/ClassChat/exclusions")
    suspend fun setExclusions(@Body req: SetClassChatExclusionRequest): ApiResponseDto<Int>
}
