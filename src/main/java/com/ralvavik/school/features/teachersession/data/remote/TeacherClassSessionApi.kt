/*
 * Retrofit endpoint that fetches all sessions for one school, sent as the schoolId query parameter
 * and wrapped in a response envelope.
 */
package com.ralvavik.school.features.teachersession.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.teachersession.data.remote.dto.TeacherClassSessionDto
import retrofit2.http.GET
import retrofit2.http.Query

interface TeacherClassSessionApi {
    @GET("api/TeacherClassSession")
    suspend fun getBySchool(@Query("schoolId") schoolId: Int): ApiResponseDto<List<TeacherClassSessionDto>>
}
