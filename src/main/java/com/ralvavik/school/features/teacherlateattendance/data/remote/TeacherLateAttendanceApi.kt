/*
 * Declares the Retrofit endpoints for staff attendance. There are two lists of late arrivals, one
 * by school and date and one by employee, plus a full staff list for one day and that day's report
 * as a streamed PDF. Every call returns a raw Response, so callers check the HTTP status before
 * reading the body.
 */
package com.ralvavik.school.features.teacherlateattendance.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.teacherlateattendance.data.remote.dto.StaffDayDto
import com.ralvavik.school.features.teacherlateattendance.data.remote.dto.TeacherLateAttendanceDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

interface TeacherLateAttendanceApi {

    /**
     * When departmentId is null, Retrofit leaves that query parameter out, so the request is not
     * filtered by department.
     */
    @GET("api/TeacherAttendance/late")
    suspend fun forSchool(
        @Query("schoolId") schoolId: Int,
        @Query("date") date: String,
        @Query("departmentId") departmentId: Int? = null,
    ): Response<ApiResponseDto<List<TeacherLateAttendanceDto>>>

    /**
     * The employeeId is inserted into the URL path instead of being sent as a query parameter.
     */
    @GET("api/TeacherAttendance/GetWithDepartmentLateOnly/{employeeId}")
    suspend fun byEmployee(
        @Path("employeeId") employeeId: Int,
    ): Response<ApiResponseDto<List<TeacherLateAttendanceDto>>>

    /** Full staff list for one day. */
    @GET("api/TeacherAttendance/day")
    suspend fun day(
        @Query("date") date: String,
    ): Response<ApiResponseDto<StaffDayDto>>

    /** Staff day report as a streamed PDF. */
    @Streaming
    @GET("api/TeacherAttendance/day-pdf")
    suspend fun dayPdf(
        @Query("date") date: String,
        @Query("status") status: String,
    ): Response<ResponseBody>
}
