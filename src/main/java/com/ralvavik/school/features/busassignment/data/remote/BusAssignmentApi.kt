/*
 * Declares the Retrofit endpoints for assigning students to bus drivers, each a suspend call whose
 * payload arrives wrapped in ApiResponseDto. A user ID yields the accessible schools, and a school
 * ID then drives the class group, department, candidate student and overview queries. Chosen
 * student IDs go to assign or unassign, and roster reads the students a driver currently has.
 * Paths have no leading slash, so Retrofit resolves them relative to its base URL.
 */
package com.ralvavik.school.features.busassignment.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.busassignment.data.remote.dto.AssignRequestDto
import com.ralvavik.school.features.busassignment.data.remote.dto.AssignableStudentDto
import com.ralvavik.school.features.busassignment.data.remote.dto.BaClassGroupDto
import com.ralvavik.school.features.busassignment.data.remote.dto.BaDepartmentDto
import com.ralvavik.school.features.busassignment.data.remote.dto.BaSchoolDto
import com.ralvavik.school.features.busassignment.data.remote.dto.OverviewDto
import com.ralvavik.school.features.busassignment.data.remote.dto.RosterStudentDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BusAssignmentApi {
    @GET("api/UserSchoolAccess/accessible-schools/{userId}")
    suspend fun accessibleSchools(@Path("userId") userId: Int): ApiResponseDto<List<BaSchoolDto>>

    @GET("api/ClassGroup")
    suspend fun classGroups(@Query("schoolId") schoolId: Int): ApiResponseDto<List<BaClassGroupDto>>

    @GET("api/Department")
    suspend fun departments(@Query("schoolId") schoolId: Int): ApiResponseDto<List<BaDepartmentDto>>

    /**
     * Retrofit leaves a null query value out of the URL, so passing null for q, departmentId or
     * classGroupId drops that filter; onlyUnassigned and take are always sent.
     */
    @GET("api/Driver/assignable-students")
    suspend fun assignable(
        @Query("schoolId") schoolId: Int,
        @Query("q") q: String?,
        @Query("departmentId") departmentId: Int?,
        @Query("classGroupId") classGroupId: Int?,
        @Query("onlyUnassigned") onlyUnassigned: Boolean,
        @Query("take") take: Int
    ): ApiResponseDto<List<AssignableStudentDto>>

    @POST("api/Driver/{driverId}/assign-students")
    suspend fun assign(
        @Path("driverId") driverId: Int,
        @Body body: AssignRequestDto
    ): ApiResponseDto<Int>

    @GET("api/Driver/{driverId}/students")
    suspend fun roster(@Path("driverId") driverId: Int): ApiResponseDto<List<RosterStudentDto>>

    /**
     * Unlike assign, no driver ID is sent; only the student IDs in the body select what is
     * unassigned.
     */
    @POST("api/Driver/unassign-students")
    suspend fun unassign(@Body body: AssignRequestDto): ApiResponseDto<Int>

    @GET("api/Driver/assignment-overview")
    suspend fun overview(@Query("schoolId") schoolId: Int): ApiResponseDto<OverviewDto>
}
