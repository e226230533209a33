/*
 * Declares the weekly-report HTTP endpoints as suspend functions for Retrofit. Each call returns
 * the shared ApiResponseDto wrapper around its payload. The teacher endpoints fit together as a
 * flow: the classGroupId listed in each class from getTeacherClasses is the value that
 * getStudentsForClass and the report filter take. createWithDetails posts the body built by
 * buildCreateRequest. The review endpoints return presentation-layer DTOs directly.
 */
package com.ralvavik.school.features.weeklyreport.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.CreateWeeklyReportRequest
import com.ralvavik.school.features.weeklyreport.data.remote.dto.FeedbackNoteDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.StudentDetailRowDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.StudentPickerDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.StudentWeeklyReportDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.TeacherClassSubjectDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.TeacherWeeklyReportDto
import com.ralvavik.school.features.weeklyreport.data.remote.dto.WeeklyReportCreateResponseDto
import com.ralvavik.school.features.weeklyreport.presentation.WrClassDto
import com.ralvavik.school.features.weeklyreport.presentation.WrReviewDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * All Retrofit endpoints for the Weekly Report feature.
 */
interface WeeklyReportApi {

    /**
     * When academicYearId is null, Retrofit leaves the query parameter out, so the server picks
     * its own default.
     */
    @GET("api/StudentWeeklyReport/byUser")
    suspend fun getMyReports(
        @Query("academicYearId") academicYearId: Int? = null,
    ): ApiResponseDto<List<StudentWeeklyReportDto>>

    @GET("api/StudentWeeklyReport/teacher-classes")
    suspend fun getTeacherClasses(): ApiResponseDto<List<TeacherClassSubjectDto>>

    /**
     * classGroupId is required, so this call always sends it as a query parameter.
     */
    @GET("api/StudentWeeklyReport/students-for-class")
    suspend fun getStudentsForClass(
        @Query("classGroupId") classGroupId: Int,
    ): ApiResponseDto<List<StudentPickerDto>>

    /**
     * The request body is serialized by the converter set on the Retrofit instance that creates
     * this interface.
     */
    @POST("api/StudentWeeklyReport/with-details")
    suspend fun createWithDetails(
        @Body body: CreateWeeklyReportRequest,
    ): ApiResponseDto<WeeklyReportCreateResponseDto>

    /**
     * Every filter is optional. Retrofit drops the null ones, so a call with no arguments sends no
     * query parameters. The weekStart and weekEnd strings are sent exactly as the caller gives
     * them.
     */
    @GET("api/StudentWeeklyReport/filter")
    suspend fun getTeacherReports(
        @Query("classGroupId") classGroupId: Int?       = null,
        @Query("subjectId")    subjectId:    Int?       = null,
        @Query("weekStart")    weekStart:    String?    = null,
        @Query("weekEnd")      weekEnd:      String?    = null,
        @Query("teacherUserId") teacherUserId: Int?     = null,
    ): ApiResponseDto<List<TeacherWeeklyReportDto>>

    /**
     * reportId is placed into the path segment, so each report's student rows come from their own
     * URL.
     */
    @GET("api/StudentWeeklyReport/details/{reportId}/students")
    suspend fun getReportStudents(
        @Path("reportId") reportId: Int,
    ): ApiResponseDto<List<StudentDetailRowDto>>

    // ── Feedback notes ───────────────────────────────────────────────────────

    @GET("api/WeeklyReportFeedback")
    suspend fun getFeedbackNotes(
        @Query("departmentId") departmentId: Int? = null,
    ): ApiResponseDto<List<FeedbackNoteDto>>

    /**
     * weekStart has no default, so each caller must pass it explicitly. Passing null leaves the
     * parameter out of the request.
     */
    @GET("api/StudentWeeklyReport/review")
    suspend fun getReview(
        @Query("weekStart") weekStart: String?,
    ): ApiResponseDto<WrReviewDto>

    /**
     * teacherUserId goes into the path. weekStart follows the same rule as in getReview: it has no
     * default, and a null value leaves it out of the query.
     */
    @GET("api/StudentWeeklyReport/review/teacher/{teacherUserId}")
    suspend fun getReviewTeacher(
        @Path("teacherUserId") teacherUserId: Int,
        @Query("weekStart") weekStart: String?,
    ): ApiResponseDto<List<WrClassDto>>
}
