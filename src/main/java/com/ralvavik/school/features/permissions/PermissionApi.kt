/*
 * Declares a Retrofit suspend call that fetches the permission list for one school and user type,
 * wrapped in ApiResponseDto.
 */
package com.ralvavik.school.features.permissions

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * A caller that omits platform sends "Mobile" as that query value.
 */
interface PermissionApi {

    /**
     * GET /api/UserPermission?schoolId={schoolId}&userTypeId={userTypeId}&platform={platform}
     */
    @GET("api/UserPermission")
    suspend fun getUserPermissions(
        @Query("schoolId")   schoolId: Int,
        @Query("userTypeId") userTypeId: Int,
        @Query("platform")   platform: String = "Mobile"
    ): ApiResponseDto<List<PermissionDto>>
}
