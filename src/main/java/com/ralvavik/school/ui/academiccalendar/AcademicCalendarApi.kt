/*
 * Declares a Retrofit suspend call that fetches calendar rows for one school between two date
 * strings, wrapped in ApiResponse.
 */
package com.ralvavik.school.ui.academiccalendar

import retrofit2.http.GET
import retrofit2.http.Query

interface AcademicCalendarApi {
    /**
     * Retrofit omits a query parameter whose value is null, so leaving departmentId or
     * academicYearId unset sends neither.
     */
    @GET("api/AcademicCalendar")
    suspend fun getRange(
        @Query("schoolId") schoolId: Int,
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String,
        @Query("departmentId") departmentId: Int? = null,
        @Query("academicYearId") academicYearId: Int? = null
    ): ApiResponse<List<AcademicCalendarDto>>
}
