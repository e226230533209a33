/*
 * Retrofit endpoints for a teacher's class summary, day detail and summary PDF, all suspend calls
 * taking the date as a query string. getDetail and getSummaryPdf return Response so callers can
 * check the HTTP status themselves, while getSummary returns the body directly.
 */
package com.ralvavik.school.features.teacherclasssummary.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherClassSummaryDto
import com.ralvavik.school.features.teacherclasssummary.data.remote.dto.TeacherDayDetailDto
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming

interface TeacherClassSummaryApi {
    @GET("api/TeacherClassSession/summary-detail")
    suspend fun getDetail(
        @Query("teacherUserId") teacherUserId : Int,
        @Query("date") date: String
    ): Response<ApiResponseDto<TeacherDayDetailDto>>

    @GET("api/TeacherClassSession/summary")
    suspend fun getSummary(
        @Query("userId") userId: Int,
        @Query("date") date: String
    ): ApiResponseDto<List<TeacherClassSummaryDto>>


    @GET("api/TeacherClassSession/summary-pdf")
    @Streaming
    suspend fun getSummaryPdf(
        @Query("date") date: String
    ): Response<ResponseBody>
}
