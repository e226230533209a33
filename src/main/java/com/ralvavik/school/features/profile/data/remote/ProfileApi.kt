/*
 * Retrofit suspend endpoints that read a user, replace a user and clear a user's image. Each reply
 * is wrapped in the shared ApiResponseDto envelope, so these must be called from coroutines.
 */
package com.ralvavik.school.features.profile.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.profile.data.remote.dto.UpdateUserRequestDto
import com.ralvavik.school.features.profile.data.remote.dto.UserDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface ProfileApi {
    /**
     * Retrofit fills {id} from the argument, so id 7 requests api/User/7.
     */
    @GET("api/User/{id}")
    suspend fun getUser(@Path("id") id: Int): ApiResponseDto<UserDto>

    /** Full-object PUT of the user. */
    @PUT("api/User")
    suspend fun updateUser(@Body body: UpdateUserRequestDto): ApiResponseDto<Int>

    /** Removes the stored user image. */
    @DELETE("api/User/{id}/image")
    suspend fun clearImage(@Path("id") id: Int): ApiResponseDto<Boolean>
}
