/*
 * Retrofit endpoints that read and save one conversation's settings.
 */
package com.ralvavik.school.core.chat

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Configuracion por conversacion — restringir reenvio, mensaje de bienvenida, solo
 * administradores publican.
 */
interface ChatSettingsApi {
    /**
     * A conversation is identified by a context string plus a numeric entityId.
     */
    @GET("api/ChatSettings")
    suspend fun get(
        @Query("context") context: String,
        @Query("entityId") entityId: Int,
    ): ApiResponseDto<ChatSettingsDto>

    /**
     * The response carries only the wrapper and no settings data.
     */
    @POST("api/ChatSettings")
    suspend fun set(@Body req: SetChatSettingsRequest): ApiResponseDto<Unit>
}
