/*
 * Declares the Retrofit call that fetches a school's meal schedules as a list of records inside
 * the shared response wrapper.
 */
package com.ralvavik.school.features.meal.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.meal.data.remote.dto.MealScheduleDto
import retrofit2.http.GET
import retrofit2.http.Query

interface MealScheduleApi {
    /**
     * Retrofit leaves out query parameters whose value is null, so by default only schoolId is
     * sent.
     */
    @GET("api/MealSchedule")
    suspend fun getMealSchedules(
        @Query("schoolId") schoolId: Int,
        @Query("weekNumber") weekNumber: Int? = null,
        @Query("departmentId") departmentId: Int? = null,
    ): ApiResponseDto<List<MealScheduleDto>>
}
