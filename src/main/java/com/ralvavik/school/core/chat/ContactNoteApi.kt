package com.ralvavik.school.core.chat

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * REST surface for private contact notes, keyed on the target user.
 */
interface ContactNoteApi {

    /**
     * `GET /api/ContactNote/:targetUserId` — returns the current note
     * for the given target user.
     */
    @GET("api/ContactNote/{targetUserId}")
    suspend fun get(
        @Path("targetUserId") targetUserId: Int,
    ): ApiResponseDto<ContactNoteDto>

    /**
     * `PUT /api/ContactNote/:targetUserId` — stores the note for the
     * given target user.
     */
    @PUT("api/ContactNote/{targetUserId}")
    suspend fun set(
        @Path("targetUserId") targetUserId: Int,
        @Body req: SetContactNoteRequest,
    ): ApiResponseDto<Unit>
}
