/*
 * Declares three Retrofit GET calls for mentor reports over a from/to range. Each is a suspend
 * call, so the trailing Continuation receives a typed envelope. The two per-class calls also fill
 * a {classGroupId} path segment and pass a lang query.
 */
package com.ralvavik.school.features.mentorreports.data;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Mentor class reports under api/StudentWeeklyReport/mentor.
 */
public interface MentorReportsApi {

    /**
     * Retrofit leaves a null from or to out of the URL rather than sending an empty value.
     */
    @GET("api/StudentWeeklyReport/mentor/classes")
    Object classes(
        @Query("from") String from,
        @Query("to") String to,
        Continuation<? super MrClassesEnvelope> cont);

    /**
     * Uses the same path as classSubjects with /students appended.
     */
    @GET("api/StudentWeeklyReport/mentor/class/{classGroupId}/students")
    Object classStudents(
        @Path("classGroupId") int classGroupId,
        @Query("from") String from,
        @Query("to") String to,
        @Query("lang") String lang,
        Continuation<? super MrStudentsEnvelope> cont);

    /**
     * Differs from classStudents only in its path suffix and envelope type.
     */
    @GET("api/StudentWeeklyReport/mentor/class/{classGroupId}")
    Object classSubjects(
        @Path("classGroupId") int classGroupId,
        @Query("from") String from,
        @Query("to") String to,
        @Query("lang") String lang,
        Continuation<? super MrClassEnvelope> cont);
}
