/*
 * Retrofit interface that fetches the employee records of one school.
 */
package com.ralvavik.school.features.examschedule.data.remote

import com.ralvavik.school.features.examschedule.data.remote.dto.EmployeeLookupDto
import retrofit2.http.GET
import retrofit2.http.Query

interface EmployeeLookupApi {
    /**
     * Unlike the ExamScheduleApi calls, this returns a bare list rather than an ApiResponseDto
     * envelope.
     */
    @GET("api/Employee")
    suspend fun getAll(@Query("schoolId") schoolId: Int): List<EmployeeLookupDto>
}
