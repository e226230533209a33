/*
 * Declares the Retrofit endpoints for authentication: login, logout, token refresh and language
 * setting, each a suspending POST with a request body. Every call returns the raw Response around
 * an ApiResponseDto, so callers must check both the HTTP status and the envelope's success flag
 * before reading data, which may be null.
 */
package com.ralvavik.school.features.auth.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.auth.data.remote.dto.LoginRequestDto
import com.ralvavik.school.features.auth.data.remote.dto.LoginResponseDto
import com.ralvavik.school.features.auth.data.remote.dto.LogoutRequestDto
import com.ralvavik.school.features.auth.data.remote.dto.RefreshRequestDto
import com.ralvavik.school.features.auth.data.remote.dto.RefreshResponseDto
import com.ralvavik.school.features.auth.data.remote.dto.SetLanguageRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {

    @POST("api/Auth/login")
    suspend fun login(@Body request: LoginRequestDto): Response<ApiResponseDto<LoginResponseDto>>

    /**
     * Here data is a Boolean. Because the envelope defaults success to false and data to null, a
     * body that lacks those fields reads as failure.
     */
    @POST("api/Auth/logout")
    suspend fun logout(@Body body: LogoutRequestDto): Response<ApiResponseDto<Boolean>>

    @POST("api/Auth/refresh")
    suspend fun refresh(@Body body: RefreshRequestDto): Response<ApiResponseDto<RefreshResponseDto>>

    @POST("api/Auth/language")
    suspend fun setLanguage(@Body body: SetLanguageRequestDto): Response<ApiResponseDto<Boolean>>
}
