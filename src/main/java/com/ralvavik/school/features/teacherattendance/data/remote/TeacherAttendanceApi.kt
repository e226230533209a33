/*
 * Declares Retrofit endpoints for teacher attendance: a user's work schedule, check-in creation,
 * record lists, and checkout. Every call returns the raw HTTP Response, so callers check success
 * before they read the ApiResponseDto payload.
 */
package com.ralvavik.school.features.teacherattendance.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.teacherattendance.data.remote.dto.CheckoutRequest
import com.ralvavik.school.features.teacherattendance.data.remote.dto.CreateAttendanceRequest
import com.ralvavik.school.features.teacherattendance.data.remote.dto.TeacherAttendanceDto
import com.ralvavik.school.features.teacherattendance.data.remote.dto.WorkScheduleDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TeacherAttendanceApi {
    @GET("api/TeacherAttendance/schedule/{userId}")
    suspend fun schedule(@Path("userId") userId: Int): Response<ApiResponseDto<WorkScheduleDto>>

    /**
     * The wrapped payload is a single Int rather than a DTO.
     */
    @POST("api/TeacherAttendance")
    suspend fun create(@Body body: CreateAttendanceRequest): Response<ApiResponseDto<Int>>

    /**
     * The date goes out as a preformatted string, because no LocalDate conversion happens at this
     * layer.
     */
    @GET("api/TeacherAttendance/bydate")
    suspend fun byDate(
        @Query("schoolId") schoolId: Int,
        @Query("date") date: String,
    ): Response<ApiResponseDto<List<TeacherAttendanceDto>>>

    /**
     * This call returns the same DTO list as byDate, but filters only by school.
     */
    @GET("api/TeacherAttendance")
    suspend fun getList(
        @Query("schoolId") schoolId: Int,
    ): Response<ApiResponseDto<List<TeacherAttendanceDto>>>

    /**
     * Checkout sends its own request type instead of reusing CreateAttendanceRequest, and it also
     * returns a wrapped Int.
     */
    @POST("api/TeacherAttendance/checkout")
    suspend fun checkOut(@Body body: CheckoutRequest): Response<ApiResponseDto<Int>>
}
