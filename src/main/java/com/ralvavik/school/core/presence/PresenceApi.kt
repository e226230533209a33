/*
 * Retrofit endpoint that returns presence records for several users in one request.
 */
package com.ralvavik.school.core.presence

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.GET
import retrofit2.http.Query

interface PresenceApi {

    /**
     * encoded = true stops Retrofit from escaping the commas between ids.
     */
    @GET("api/Presence")
    suspend fun get(@Query(value = "userIds", encoded = true) userIds: String): ApiResponseDto<List<PresenceDto>>
}
