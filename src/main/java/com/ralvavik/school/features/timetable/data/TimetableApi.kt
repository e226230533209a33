package com.ralvavik.school.features.timetable.data

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Retrofit surface for the Timetable module.
 *
 * Controller routes (base prefix `/api/Timetable`):
 *   GET /by-student/{studentId}
 *   GET /my
 *   GET /class/{classGroupId}            GET /class/{classGroupId}/pdf
 *   GET /teacher/{employeeId}            GET /teacher/{employeeId}/pdf
 *   GET /departments                     GET /teachers      GET /classes
 *   GET /pdf-all                         (stream)
 */
interface TimetableApi {

    // ── Own week for the logged-in user ──────────────────────────────────
    @GET("api/Timetable/my")
    suspend fun my(): Response<ApiResponseDto<TimetableWeekDto>>

    // ── Student: timetable by student id ─────────────────────────────────
    @GET("api/Timetable/by-student/{studentId}")
    suspend fun byStudent(@Path("studentId") studentId: Int): Response<ApiResponseDto<TimetableWeekDto>>

    // ── Class group: timetable by class id ───────────────────────────────
    @GET("api/Timetable/class/{classGroupId}")
    suspend fun classGroup(@Path("classGroupId") classGroupId: Int): Response<ApiResponseDto<TimetableWeekDto>>

    // ── Teacher: timetable by employee id ────────────────────────────────
    @GET("api/Timetable/teacher/{employeeId}")
    suspend fun teacher(@Path("employeeId") employeeId: Int): Response<ApiResponseDto<TimetableWeekDto>>

    // ── PDF downloads (stream) ───────────────────────────────────────────
    @Streaming
    @GET("api/Timetable/class/{classGroupId}/pdf")
    suspend fun classPdf(@Path("classGroupId") classGroupId: Int): Response<ResponseBody>

    @Streaming
    @GET("api/Timetable/teacher/{employeeId}/pdf")
    suspend fun teacherPdf(@Path("employeeId") employeeId: Int): Response<ResponseBody>

    // ── Selection sources ────────────────────────────────────────────────
    @GET("api/Timetable/departments")
    suspend fun departments(@Query("schoolId") schoolId: Int): Response<ApiResponseDto<List<TimetableDepartmentDto>>>

    /**
     * Retrofit drops a null query parameter, so a null departmentId sends only schoolId.
     */
    @GET("api/Timetable/teachers")
    suspend fun teachers(@Query("schoolId") schoolId: Int, @Query("departmentId") departmentId: Int?): Response<ApiResponseDto<List<TimetableTeacherDto>>>

    /**
     * As with teachers, a null departmentId is left out of the query string.
     */
    @GET("api/Timetable/classes")
    suspend fun classes(@Query("schoolId") schoolId: Int, @Query("departmentId") departmentId: Int?): Response<ApiResponseDto<List<TimetableClassDto>>>

    // ── Full-school PDF bundle (stream) ──────────────────────────────────
    @Streaming
    @GET("api/Timetable/pdf-all")
    suspend fun allPdf(@Query("departmentId") departmentId: Int, @Query("mode") mode: String?): Response<ResponseBody>
}
