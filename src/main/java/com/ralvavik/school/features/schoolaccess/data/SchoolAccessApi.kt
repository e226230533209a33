/*
 * Declares Retrofit suspend endpoints under api/UserSchoolAccess, each returning its payload
 * wrapped in ApiResponseDto; the four reads use GET and the one write uses PUT with a request
 * body.
 */
package com.ralvavik.school.features.schoolaccess.data

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SchoolAccessApi {
    /**
     * Retrofit drops null query values, so a null q, userType or schoolId is left out, while the
     * two Booleans and take are always sent.
     */
    @GET("api/UserSchoolAccess/users")
    suspend fun users(
        @Query("q") q: String?,
        @Query("userType") userType: String?,
        @Query("schoolId") schoolId: Int?,
        @Query("onlyWithExtra") onlyWithExtra: Boolean,
        @Query("includeStudents") includeStudents: Boolean,
        @Query("take") take: Int
    ): ApiResponseDto<List<AccessUserDto>>

    @GET("api/UserSchoolAccess/user-types")
    suspend fun userTypes(): ApiResponseDto<List<AccessUserTypeDto>>

    @GET("api/UserSchoolAccess/accessible-schools/{userId}")
    suspend fun accessibleSchools(@Path("userId") userId: Int): ApiResponseDto<List<AccessibleSchoolDto>>

    @GET("api/UserSchoolAccess/matrix/{userId}")
    suspend fun matrix(@Path("userId") userId: Int): ApiResponseDto<List<AccessSchoolDto>>

    /**
     * userId fills the path segment and body is serialized as the request body.
     */
    @PUT("api/UserSchoolAccess/set/{userId}")
    suspend fun set(
        @Path("userId") userId: Int,
        @Body body: SetAccessRequestDto
    ): ApiResponseDto<SetAccessResultDto>
}
