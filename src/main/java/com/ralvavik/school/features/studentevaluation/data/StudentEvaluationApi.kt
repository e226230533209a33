/*
 * Declares the Retrofit suspend calls for teacher evaluations, with paths relative to the Retrofit
 * base URL. There are two matching sets, one for student evaluations and one for subject
 * evaluations. Each set covers class lists, evaluation lists, per-student history, single saves
 * and batch saves. Subject calls reuse the student envelope types for lists, saves, batches and
 * history, so both sets parse the same response shapes.
 */
package com.ralvavik.school.features.studentevaluation.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Teacher student evaluations (api/StudentEvaluation/...) and subject
 * evaluations (api/SubjectEvaluation/...).
 */
interface StudentEvaluationApi {
    @GET("api/StudentEvaluation/classes")
    suspend fun classes(): EvClassesEnvelope

    /**
     * Here studentId is a path segment, while history sends it as a query parameter.
     */
    @GET("api/StudentEvaluation/student/{studentId}")
    suspend fun profile(@Path("studentId") studentId: Int): EvProfileEnvelope

    @GET("api/StudentEvaluation/history")
    suspend fun history(@Query("studentId") studentId: Int): EvHistoryEnvelope

    @GET("api/StudentEvaluation")
    suspend fun list(@Query("classGroupId") classGroupId: Int): EvListEnvelope

    @POST("api/StudentEvaluation")
    suspend fun save(@Body body: EvSaveRequest): EvSaveEnvelope

    @POST("api/StudentEvaluation/batch")
    suspend fun saveBatch(@Body body: EvBatchRequest): EvBatchEnvelope

    // ── Subject evaluations ──
    @GET("api/SubjectEvaluation/classes")
    suspend fun subjectClasses(): SevClassesEnvelope

    @GET("api/SubjectEvaluation/summary")
    suspend fun subjectSummary(@Query("classGroupId") classGroupId: Int): SevSummaryEnvelope

    /**
     * The list is scoped to a class and a subject, both sent as query parameters.
     */
    @GET("api/SubjectEvaluation")
    suspend fun subjectList(@Query("classGroupId") classGroupId: Int, @Query("subjectId") subjectId: Int): EvListEnvelope

    @POST("api/SubjectEvaluation")
    suspend fun subjectSave(@Body body: SevSaveRequest): EvSaveEnvelope

    @POST("api/SubjectEvaluation/batch")
    suspend fun subjectSaveBatch(@Body body: SevBatchRequest): EvBatchEnvelope

    @GET("api/SubjectEvaluation/history")
    suspend fun subjectHistory(@Query("studentId") studentId: Int, @Query("subjectId") subjectId: Int): EvHistoryEnvelope
}
