package com.ralvavik.school.features.notifications.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NotificationApi {
    /**
     * A null beforeId is left out of the query string; limit is sent as 50 unless given.
     */
    @GET("api/Notification")
    suspend fun list(
        @Query("limit") limit: Int = 50,
        @Query("beforeId") beforeId: Int? = null,
    ): ApiResponse<List<NotificationItemDto>>

    @GET("api/Notification/unread-count")
    suspend fun unreadCount(): ApiResponse<UnreadCountDto>

    @POST("api/Notification/{id}/read")
    suspend fun markRead(@Path("id") id: Int): ApiResponse<Unit>

    @POST("api/Notification/read-all")
    suspend fun markAllRead(): ApiResponse<Unit>

    /**
     * The result carries a count in MarkedDto, zero if the field is absent.
     */
    @POST("api/Notification/read-types")
    suspend fun readTypes(@Body body: ReadTypesDto): ApiResponse<MarkedDto>

    @GET("api/Notification/feature-counts")
    suspend fun featureCounts(): ApiResponse<Map<String, Int>>

    @GET("api/Notification/preferences")
    suspend fun getPreferences(): ApiResponse<List<NotificationPrefDto>>

    @POST("api/Notification/preferences")
    suspend fun setPreference(@Body body: SetPrefDto): ApiResponse<Unit>
}
