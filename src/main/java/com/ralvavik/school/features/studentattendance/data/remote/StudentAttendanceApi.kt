/*
 * Declares the Retrofit endpoints that fetch the last seven days of attendance for a user id, one
 * for the user's own rows and one for rows a teacher recorded.
 */
package com.ralvavik.school.features.studentattendance.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.studentattendance.data.remote.dto.MyAttendanceRowDto
import com.ralvavik.school.features.studentattendance.data.remote.dto.TeacherRecordedAttendanceRowDto
import retrofit2.http.GET
import retrofit2.http.Path

interface StudentAttendanceApi {

    /**
     * Both calls suspend, so they must run inside a coroutine.
     */
    @GET("api/StudentAttendance/last7days/by-user/{userId}")
    suspend fun getMyLast7Days(
        @Path("userId") userId: Int,
    ): ApiResponseDto<List<MyAttendanceRowDto>>

    @GET("api/StudentAttendance/last7days/by-teacher/{userId}")
    suspend fun getTeacherLast7Days(
        @Path("userId") userId: Int,
    ): ApiResponseDto<List<TeacherRecordedAttendanceRowDto>>
}
