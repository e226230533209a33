/*
 * Fetches departments and class groups for one school, plus the schools reachable by a user, each
 * as a list wrapped in ApiResponseDto.
 */
package com.ralvavik.school.features.feed.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface FeedTargetsApi {
    @GET("api/Department")
    suspend fun departments(@Query("schoolId") schoolId: Int): ApiResponseDto<List<FeedDeptDto>>

    @GET("api/ClassGroup")
    suspend fun classGroups(@Query("schoolId") schoolId: Int): ApiResponseDto<List<FeedClassGroupDto>>

    /**
     * The userId goes into the path here, unlike the query-based schoolId filters above.
     */
    @GET("api/UserSchoolAccess/accessible-schools/{userId}")
    suspend fun accessibleSchools(@Path("userId") userId: Int): ApiResponseDto<List<FeedSchoolDto>>
}
