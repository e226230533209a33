package com.ralvavik.school.features.transportcommon.data

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Shared lookups used by the transport features (school switcher + department picker).
 */
interface TransportCommonApi {
    /** GET /api/UserSchoolAccess/accessible-schools/{userId}. */
    @GET("api/UserSchoolAccess/accessible-schools/{userId}")
    suspend fun accessibleSchools(@Path("userId") userId: Int): ApiResponseDto<List<TxSchoolDto>>

    /** GET /api/Department?schoolId= */
    @GET("api/Department")
    suspend fun departments(@Query("schoolId") schoolId: Int): ApiResponseDto<List<TxDepartmentDto>>
}
