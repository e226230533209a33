/*
 * Declares the Retrofit suspend endpoints for employee leave: reading the caller's own leaves for
 * a date range, editing or deleting one of them by id, reading a given user's leaves and addable
 * employees, and a principal-create call. Every response comes wrapped in ApiResponseDto, and
 * leave lists arrive as EmployeeLeaveDto for the mapper to convert.
 */
package com.ralvavik.school.features.employeeleave.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.employeeleave.data.remote.dto.AddableEmployeeDto
import com.ralvavik.school.features.employeeleave.data.remote.dto.CreateLeaveBody
import com.ralvavik.school.features.employeeleave.data.remote.dto.EditLeaveBody
import com.ralvavik.school.features.employeeleave.data.remote.dto.EmployeeLeaveDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface EmployeeLeaveApi {

    @GET("api/EmployeeLeave/mine")
    suspend fun getMine(
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String
    ): ApiResponseDto<List<EmployeeLeaveDto>>

    @PUT("api/EmployeeLeave/mine/{id}")
    suspend fun editMine(
        @Path("id") id: Int,
        @Body body: EditLeaveBody
    ): ApiResponseDto<Int>

    @DELETE("api/EmployeeLeave/mine/{id}")
    suspend fun deleteMine(@Path("id") id: Int): ApiResponseDto<Int>

    @GET("api/EmployeeLeave/by-user/{userId}")
    suspend fun getByUserId(
        @Path("userId") userId: Int
    ): ApiResponseDto<List<EmployeeLeaveDto>>

    @GET("api/EmployeeLeave/addable-employees/{userId}")
    suspend fun getAddableEmployees(
        @Path("userId") userId: Int
    ): ApiResponseDto<List<AddableEmployeeDto>>

    /**
     * The creating user's id goes in the query string, while the leave details go in the request
     * body.
     */
    @POST("api/EmployeeLeave/principal-create")
    suspend fun principalCreate(
        @Query("createdByUserId") createdByUserId: Int,
        @Body body: CreateLeaveBody
    ): ApiResponseDto<Int>
}
