/*
 * Declares Retrofit suspend calls that read school directory data. Every call sends schoolId as a
 * query parameter and returns a list wrapped in ApiResponseDto. The departmentId from
 * userDepartments fits the filter that employees takes.
 */
package com.ralvavik.school.features.chatgroup.data

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.GET
import retrofit2.http.Query

interface SchoolDirectoryApi {

    /**
     * Returns one user's department links, each carrying an isActive flag.
     */
    @GET("api/UserDepartment")
    suspend fun userDepartments(
        @Query("schoolId") schoolId: Int,
        @Query("userId") userId: Int,
    ): ApiResponseDto<List<DirUserDepartmentDto>>

    /**
     * Lists the employees of one department.
     */
    @GET("api/Employee")
    suspend fun employees(
        @Query("schoolId") schoolId: Int,
        @Query("departmentId") departmentId: Int,
    ): ApiResponseDto<List<DirEmployeeDto>>

    /**
     * Lists the students of one class group.
     */
    @GET("api/Student")
    suspend fun students(
        @Query("schoolId") schoolId: Int,
        @Query("classGroupId") classGroupId: Int,
    ): ApiResponseDto<List<DirStudentDto>>

    @GET("api/ClassGroup")
    suspend fun classGroups(
        @Query("schoolId") schoolId: Int,
    ): ApiResponseDto<List<DirClassGroupDto>>
}
