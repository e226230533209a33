/*
 * Declares a Retrofit endpoint that returns a school's academic calendar entries inside
 * ApiResponseDto. Retrofit leaves out a query parameter whose value is null, so the default
 * arguments request the calendar with no date bounds.
 */
package com.ralvavik.school.features.teacherattendance.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.teacherattendance.data.remote.dto.AcademicCalendarDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface AcademicCalendarApi {
    // Calendario académico de la escuela, con rango de fechas opcional.
    @GET("api/AcademicCalendar")
    suspend fun getBySchool(
        @Query("schoolId") schoolId: Int,
        @Query("fromDate") fromDate: String? = null,
        @Query("toDate") toDate: String? = null,
    ): Response<ApiResponseDto<List<AcademicCalendarDto>>>
}
