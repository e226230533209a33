package com.ralvavik.school.features.studentevaluation.data;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Teacher student evaluations (`/api/StudentEvaluation/*`) and subject
 * evaluations (`/api/SubjectEvaluation/*`).
 */
public interface StudentEvaluationApi {

    /** /api/StudentEvaluation/classes */
    @GET("api/StudentEvaluation/classes")
    Object classes(Continuation<? super EvClassesEnvelope> continuation);

    /** /api/StudentEvaluation/student/{studentId} */
    @GET("api/StudentEvaluation/student/{studentId}")
    Object profile(@Path("studentId") int studentId, Continuation<? super EvProfileEnvelope> continuation);

    /** /api/StudentEvaluation/history?studentId= */
    @GET("api/StudentEvaluation/history")
    Object history(@Query("studentId") int studentId, Continuation<? super EvHistoryEnvelope> continuation);

    /** /api/StudentEvaluation?classGroupId= */
    @GET("api/StudentEvaluation")
    Object list(@Query("classGroupId") int classGroupId, Continuation<? super EvListEnvelope> continuation);

    /** POST /api/StudentEvaluation */
    @POST("api/StudentEvaluation")
    Object save(@Body EvSaveRequest body, Continuation<? super EvSaveEnvelope> continuation);

    /** POST /api/StudentEvaluation/batch */
    @POST("api/StudentEvaluation/batch")
    Object saveBatch(@Body EvBatchRequest body, Continuation<? super EvBatchEnvelope> continuation);

    // ── Subject evaluations ──

    /** /api/SubjectEvaluation/classes */
    @GET("api/SubjectEvaluation/classes")
    Object subjectClasses(Continuation<? super SevClassesEnvelope> continuation);

    /** /api/SubjectEvaluation/summary?classGroupId= */
    @GET("api/SubjectEvaluation/summary")
    Object subjectSummary(@Query("classGroupId") int classGroupId, Continuation<? super SevSummaryEnvelope> continuation);

    /** /api/SubjectEvaluation?classGroupId=&subjectId= */
    @GET("api/SubjectEvaluation")
    Object subjectList(
        @Query("classGroupId") int classGroupId,
        @Query("subjectId") int subjectId,
        Continuation<? super EvListEnvelope> continuation);

    /** POST /api/SubjectEvaluation */
    @POST("api/SubjectEvaluation")
    Object subjectSave(@Body SevSaveRequest body, Continuation<? super EvSaveEnvelope> continuation);

    /** POST /api/SubjectEvaluation/batch */
    @POST("api/SubjectEvaluation/batch")
    Object subjectSaveBatch(@Body SevBatchRequest body, Continuation<? super EvBatchEnvelope> continuation);

    /** /api/SubjectEvaluation/history?studentId=&subjectId= */
    @GET("api/SubjectEvaluation/history")
    Object subjectHistory(
        @Query("studentId") int studentId,
        @Query("subjectId") int subjectId,
        Continuation<? super EvHistoryEnvelope> continuation);
}
