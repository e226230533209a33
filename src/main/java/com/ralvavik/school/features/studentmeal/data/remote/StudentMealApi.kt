/*
 * Declares the Retrofit endpoint that fetches one user's meal records.
 */
package com.ralvavik.school.features.studentmeal.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.studentmeal.data.remote.dto.StudentMealItemDto

import retrofit2.http.GET
import retrofit2.http.Path

interface StudentMealApi {
    /**
     * userId fills the path segment; the list comes inside ApiResponseDto.
     */
    @GET("api/StudentMeal/GetByUserId/{userId}")
    suspend fun getByUserId(@Path("userId") userId: Int): ApiResponseDto<List<StudentMealItemDto>>
}
