/*
 * Retrofit interface for the announcement endpoints: list by school with optional filters, create,
 * update, delete, mark as read, list readers, and upload a file as multipart. Every method is a
 * suspend function that returns an ApiResponse wrapper, so callers run it inside a coroutine and
 * unwrap the payload.
 */
package com.ralvavik.school.features.announcement.data

import com.ralvavik.school.features.announcement.domain.model.Announcement
import com.ralvavik.school.features.announcement.domain.model.ApiResponse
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

interface AnnouncementApi {
    // userId is optional and only sent when given
    @GET("api/Announcement")
    suspend fun list(
        @Query("schoolId") schoolId: Int,
        @Query("targetType") targetType: String? = null,
        @Query("isActive") isActive: Boolean? = null,
        @Query("userId") userId: Int? = null
    ): ApiResponse<List<Announcement>>

    /**
     * Create sends an AnnouncementCreateRequest, which has no id field, while update sends a full
     * Announcement; both return an Int payload.
     */
    @POST("api/Announcement")
    suspend fun create(@Body body: AnnouncementCreateRequest): ApiResponse<Int>

    @PUT("api/Announcement")
    suspend fun update(@Body body: Announcement): ApiResponse<Int>

    /**
     * The id goes in the URL path, so delete needs no request body.
     */
    @DELETE("api/Announcement/{id}")
    suspend fun delete(@Path("id") id: Int): ApiResponse<Int>

    // Returns the read count
    @POST("api/Announcement/{id}/read")
    suspend fun markRead(
        @Path("id") id: Int,
        @Query("userId") userId: Int
    ): ApiResponse<ReadCountDto>

    // Users who read this announcement
    @GET("api/Announcement/{id}/readers")
    suspend fun readers(@Path("id") id: Int): ApiResponse<List<AnnouncementReader>>

    /**
     * The caller builds both MultipartBody.Part values, the file and its category, before calling
     * this.
     */
    @Multipart
    @POST("api/FileUpload/upload")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part category: MultipartBody.Part
    ): ApiResponse<String>
}
