/*
 * Retrofit endpoints for listing, creating, updating and deleting exam schedules, plus a
 * department lookup. Every call here suspends and returns an ApiResponseDto envelope around its
 * payload.
 */
package com.ralvavik.school.features.examschedule.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.examschedule.data.remote.dto.DepartmentLookupDto
import com.ralvavik.school.features.examschedule.data.remote.dto.ExamScheduleDto
import com.ralvavik.school.features.examschedule.data.remote.dto.UpsertExamScheduleDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ExamScheduleApi {

    /**
     * Retrofit omits a null query parameter, so with the default departmentId only schoolId is
     * sent.
     */
    @GET("api/ExamSchedule")
    suspend fun getBySchool(
        @Query("schoolId") schoolId: Int,
        @Query("departmentId") departmentId: Int? = null,
    ): ApiResponseDto<List<ExamScheduleDto>>

    /**
     * Create and update take the same UpsertExamScheduleDto body and differ only in HTTP method.
     */
    @POST("api/ExamSchedule")
    suspend fun create(@Body body: UpsertExamScheduleDto): ApiResponseDto<Int>

    @PUT("api/ExamSchedule")
    suspend fun update(@Body body: UpsertExamScheduleDto): ApiResponseDto<Int>

    /**
     * The id fills the path segment; for example, id 12 requests api/ExamSchedule/12.
     */
    @DELETE("api/ExamSchedule/{id}")
    suspend fun delete(@Path("id") id: Int): ApiResponseDto<Int>

    @GET("api/Department")
    suspend fun getDepartments(@Query("schoolId") schoolId: Int): ApiResponseDto<List<DepartmentLookupDto>>
}
