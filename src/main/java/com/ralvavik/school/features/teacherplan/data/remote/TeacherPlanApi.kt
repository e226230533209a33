/*
 * Retrofit suspend calls for teacher lesson plans: listing one's own plans, uploading a file,
 * submitting, summary and review queries, fetching one plan, and posting a review decision. Each
 * returns its payload inside ApiResponseDto.
 */
package com.ralvavik.school.features.teacherplan.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.teacherplan.data.remote.dto.ReviewPlanRequest
import com.ralvavik.school.features.teacherplan.data.remote.dto.SubmitPlanRequest
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanDto
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanReviewRowDto
import com.ralvavik.school.features.teacherplan.data.remote.dto.TeacherPlanSummaryRowDto
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/** Teacher lesson plan endpoints. */
interface TeacherPlanApi {

    @GET("api/TeacherPlan/mine")
    suspend fun mine(): ApiResponseDto<List<TeacherPlanDto>>

    /**
     * Sends a multipart body of two parts, the file and its category, both built by the caller as
     * MultipartBody.Part.
     */
    @Multipart
    @POST("api/FileUpload/upload")
    suspend fun uploadFile(
        @Part file: MultipartBody.Part,
        @Part category: MultipartBody.Part
    ): ApiResponseDto<String>

    @POST("api/TeacherPlan/submit")
    suspend fun submit(@Body body: SubmitPlanRequest): ApiResponseDto<Int>

    @GET("api/TeacherPlan/summary")
    suspend fun summary(
        @Query("from") from: String?,
        @Query("to") to: String?
    ): ApiResponseDto<List<TeacherPlanSummaryRowDto>>

    /**
     * A null weekStart is likewise dropped from the query string.
     */
    @GET("api/TeacherPlan/review")
    suspend fun reviewList(
        @Query("weekStart") weekStart: String?
    ): ApiResponseDto<List<TeacherPlanReviewRowDto>>

    /**
     * planId fills the path segment, so 42 requests api/TeacherPlan/42.
     */
    @GET("api/TeacherPlan/{planId}")
    suspend fun getPlan(
        @Path("planId") planId: Int
    ): ApiResponseDto<TeacherPlanDto>

    @POST("api/TeacherPlan/review")
    suspend fun review(@Body body: ReviewPlanRequest): ApiResponseDto<String>
}
