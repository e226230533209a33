package com.ralvavik.school.core.mute

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** Per-conversation mute preferences (`/api/Notification/preferences`). */
interface NotificationPreferenceApi {

    /**
     * Reads and writes share this path. GET returns the full list that MuteRepository.load
     * reconciles against.
     */
    @GET("api/Notification/preferences")
    suspend fun getPreferences(): ApiResponseDto<List<NotificationPreferenceDto>>

    /** Set or update mute for a scope. Omit [SetNotificationPreferenceRequest.mutedUntil] to mute indefinitely. */
    @POST("api/Notification/preferences")
    suspend fun setPreference(@Body req: SetNotificationPreferenceRequest): ApiResponseDto<Unit>
}
