/*
 * Declares the Retrofit call that fetches a user's teachers, wrapped in the shared response
 * envelope.
 */
package com.ralvavik.school.features.myteachers.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.myteachers.data.remote.dto.MyTeacherDto
import retrofit2.http.GET
import retrofit2.http.Path

interface MyTeachersApi {
    @GET("api/MyTeachers/GetByUserId/{userId}")
    suspend fun getByUserId(@Path("userId") userId: Int): ApiResponseDto<List<MyTeacherDto>>
}
