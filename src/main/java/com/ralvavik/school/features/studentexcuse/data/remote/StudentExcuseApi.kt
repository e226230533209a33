/*
 * Declares the Retrofit endpoints for student excuses: listing by caller, by user, pending and per
 * class, deciding and approving, creating, editing and deleting, plus two PDF downloads. Retrofit
 * builds the implementation. The suspend methods that return a decoded body throw HttpException on
 * a non-2xx status. The two PDF methods return Response<ResponseBody>, so callers must check
 * isSuccessful themselves and read and close the body. @Streaming keeps those bodies unbuffered,
 * so large PDFs are read as they arrive rather than held whole in memory. A null query argument,
 * such as a missing date bound, is left out of the URL.
 */
package com.ralvavik.school.features.studentexcuse.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.studentexcuse.data.remote.dto.AddableStudentDto
import com.ralvavik.school.features.studentexcuse.data.remote.dto.ApproveAllBody
import com.ralvavik.school.features.studentexcuse.data.remote.dto.ClassAbsenceDto
import com.ralvavik.school.features.studentexcuse.data.remote.dto.CreateExcuseBody
import com.ralvavik.school.features.studentexcuse.data.remote.dto.CreateExcuseResponse
import com.ralvavik.school.features.studentexcuse.data.remote.dto.DecideExcuseBody
import com.ralvavik.school.features.studentexcuse.data.remote.dto.DeleteExcuseResponse
import com.ralvavik.school.features.studentexcuse.data.remote.dto.EditExcuseBody
import com.ralvavik.school.features.studentexcuse.data.remote.dto.PendingExcusesResponse
import com.ralvavik.school.features.studentexcuse.data.remote.dto.StudentExcuseDto
import com.ralvavik.school.features.studentexcuse.data.remote.dto.StudentExcuseListDto
import kotlinx.serialization.json.JsonElement
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Each method maps to one relative path with no leading slash, so it resolves under the path of
 * the Retrofit base URL.
 */
interface StudentExcuseApi {

    /**
     * Only a date range is sent, with no user id; either bound may be null and is then omitted.
     */
    @GET("api/StudentExcuse/mine")
    suspend fun getMine(
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?
    ): ApiResponseDto<List<StudentExcuseDto>>

    /** Returns a binary PDF stream. Use `Response<ResponseBody>` so we can read raw bytes. */
    @GET("api/StudentExcuse/mine/pdf")
    @Streaming
    suspend fun minePdf(
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?
    ): Response<ResponseBody>

    /**
     * Unlike getByUserId, the user id goes in the query string, and items decode as
     * StudentExcuseListDto.
     */
    @GET("api/StudentExcuse/list")
    suspend fun getList(
        @Query("userId") userId: Int,
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?
    ): ApiResponseDto<List<StudentExcuseListDto>>

    /** Pending (waiting-for-decision) excuses. */
    @GET("api/StudentExcuse/pending")
    suspend fun pending(): PendingExcusesResponse

    /** PUT /api/StudentExcuse/decide/{id} */
    @PUT("api/StudentExcuse/decide/{id}")
    suspend fun decide(
        @Path("id") id: Int,
        @Body body: DecideExcuseBody
    ): ApiResponseDto<JsonElement>

    /** PUT /api/StudentExcuse/approve-all */
    @PUT("api/StudentExcuse/approve-all")
    suspend fun approveAll(
        @Body body: ApproveAllBody
    ): ApiResponseDto<JsonElement>

    /** GET /api/StudentExcuse/class-absences */
    @GET("api/StudentExcuse/class-absences")
    suspend fun classAbsences(
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?,
    ): ApiResponseDto<List<ClassAbsenceDto>>

    /** GET /api/StudentExcuse/class-absences/pdf — streamed PDF bytes. */
    @GET("api/StudentExcuse/class-absences/pdf")
    @Streaming
    suspend fun classAbsencesPdf(
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?,
        @Query("groupBy") groupBy: String?,
        @Query("kind") kind: String?,
    ): Response<ResponseBody>

    /**
     * The creator's id travels as a query parameter while the excuse itself is the request body.
     * The reply decodes as CreateExcuseResponse rather than the ApiResponseDto wrapper.
     */
    @POST("api/StudentExcuse/principal-create")
    suspend fun principalCreate(
        @Query("createdByUserId") createdByUserId: Int,
        @Body body: CreateExcuseBody
    ): CreateExcuseResponse

    /** GET /api/StudentExcuse/addable-students/{userId} */
    @GET("api/StudentExcuse/addable-students/{userId}")
    suspend fun getAddableStudents(
        @Path("userId") userId: Int
    ): ApiResponseDto<List<AddableStudentDto>>

    /** GET /api/StudentExcuse/by-user/{userId} */
    @GET("api/StudentExcuse/by-user/{userId}")
    suspend fun getByUserId(
        @Path("userId") userId: Int
    ): ApiResponseDto<List<StudentExcuseDto>>

    /** PUT /api/StudentExcuse/mine/{id} — edit one of the caller's own excuses. */
    @PUT("api/StudentExcuse/mine/{id}")
    suspend fun editMine(
        @Path("id") id: Int,
        @Body body: EditExcuseBody
    ): ApiResponseDto<Int>

    /** DELETE /api/StudentExcuse/mine/{id} — delete one of the caller's own excuses. */
    @DELETE("api/StudentExcuse/mine/{id}")
    suspend fun deleteMine(
        @Path("id") id: Int
    ): DeleteExcuseResponse
}
