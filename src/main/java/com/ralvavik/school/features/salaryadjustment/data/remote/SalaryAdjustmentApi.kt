/*
 * Declares the Retrofit endpoints for salary adjustments, each taking a user id as a path segment.
 * The two suspend reads return lists wrapped in ApiResponseDto, while the bulk write posts a list
 * body and gets back its own result type.
 */
package com.ralvavik.school.features.salaryadjustment.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.salaryadjustment.data.remote.dto.BulkInsertResultDto
import com.ralvavik.school.features.salaryadjustment.data.remote.dto.EmployeeDropdownDto
import com.ralvavik.school.features.salaryadjustment.data.remote.dto.SalaryAdjustmentDto
import com.ralvavik.school.features.salaryadjustment.data.remote.dto.SalaryAdjustmentInsertDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SalaryAdjustmentApi {
    @GET("api/TeacherSalaryAdjustment/by-user/{userId}")
    suspend fun getByUserId(@Path("userId") userId: Int): ApiResponseDto<List<SalaryAdjustmentDto>>

    @GET("api/Employee/DropdownByUser/{userId}")
    suspend fun getEmployeeDropdownByUser(@Path("userId") userId: Int): ApiResponseDto<List<EmployeeDropdownDto>>

    /**
     * Sends every row in one request body, and its reply is decoded straight into
     * BulkInsertResultDto rather than the ApiResponseDto wrapper the reads use.
     */
    @POST("api/TeacherSalaryAdjustment/bulk/{userId}")
    suspend fun bulkInsert(
        @Path("userId") userId: Int,
        @Body rows: List<SalaryAdjustmentInsertDto>
    ): BulkInsertResultDto
}
