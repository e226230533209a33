package com.ralvavik.school.core.update

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.GET
import retrofit2.http.Query

/** The latest published version for this platform, told who asks (build, channel, device). */
interface AppUpdateApi {
    @GET("api/AppVersion/check")
    suspend fun check(
        @Query("platform") platform: String,
        @Query("versionCode") versionCode: Int,
        @Query("versionName") versionName: String,
        @Query("installer") installer: String,
        @Query("deviceId") deviceId: String,
        @Query("model") model: String,
        @Query("os") os: String,
        @Query("lang") lang: String,
    ): ApiResponseDto<AppVersionDto>
}
