/*
 * Declares the HTTP endpoints for the attendance register. They cover the scope lookup, department
 * and class group lists for a school, register rows for a class group over a date range, the
 * caller's rooms, and sheet downloads. Most calls decode into the shared ApiResponseDto envelope.
 * The two sheet endpoints are streamed and return the raw Response, so the caller handles both the
 * status and the body.
 */
package com.ralvavik.school.features.attendanceregister.data.remote

import com.ralvavik.school.features.attendanceregister.data.remote.dto.ClassGroupLiteDto
import com.ralvavik.school.features.attendanceregister.data.remote.dto.DepartmentLiteDto
import com.ralvavik.school.features.attendanceregister.data.remote.dto.RegisterRowDto
import com.ralvavik.school.features.attendanceregister.data.remote.dto.RegisterScopeDto
import com.ralvavik.school.features.attendanceregister.data.remote.dto.RoomLiteDto
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit interface for the Attendance Register backend.
 */
interface AttendanceRegisterApi {

    @GET("api/StudentAttendance/register-scope")
    suspend fun getScope(): ApiResponseDto<RegisterScopeDto>

    @GET("api/Department")
    suspend fun getDepartments(@Query("schoolId") schoolId: Int): ApiResponseDto<List<DepartmentLiteDto>>

    @GET("api/ClassGroup")
    suspend fun getClassGroups(@Query("schoolId") schoolId: Int): ApiResponseDto<List<ClassGroupLiteDto>>

    /**
     * from and to are sent as plain strings, and no date format is enforced here.
     */
    @GET("api/StudentAttendance/register")
    suspend fun getRegister(
        @Query("classGroupId") classGroupId: Int,
        @Query("from") from: String,
        @Query("to") to: String
    ): ApiResponseDto<List<RegisterRowDto>>

    /**
     * Returns a streaming response body.
     * Uses Response<ResponseBody> so the caller can check the HTTP status
     * before touching the body.
     */
    @Streaming
    @GET("api/StudentAttendance/register-sheet")
    suspend fun getSheet(
        @Query("classGroupId") classGroupId: Int,
        @Query("date") date: String,
        @Query("mode") mode: String
    ): Response<ResponseBody>

    /**
     * userId goes into the URL path, not the query string.
     */
    @GET("api/ClassChat/teacher-subjects/{userId}")
    suspend fun getMyRooms(@Path("userId") userId: Int): ApiResponseDto<List<RoomLiteDto>>

    /**
     * Has the same streamed, status-checked shape as getSheet, but covers a whole department
     * instead of one class group.
     */
    @Streaming
    @GET("api/StudentAttendance/register-sheet-all")
    suspend fun getSheetAll(
        @Query("departmentId") departmentId: Int,
        @Query("date") date: String,
        @Query("mode") mode: String
    ): Response<ResponseBody>
}
