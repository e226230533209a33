/*
 * Declares the Retrofit endpoints for class marks under api/StudentMarks as suspend calls, each
 * ending in a Continuation and returning Object. classes lists what may be marked, load reads the
 * marks for one class group and subject, and save posts them back.
 */
package com.ralvavik.school.features.semestermarks.data;

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SemesterMarksApi {
    @GET("api/StudentMarks/class")
    Object load(@Query("classGroupId") int classGroupId, @Query("subjectId") int subjectId, @Query("term") Integer term, Continuation<? super Response<ApiResponseDto<ClassMarksDto>>> p3);

    @GET("api/StudentMarks/classes")
    Object classes(Continuation<? super Response<ApiResponseDto<MarksClassesDto>>> p0);

    /**
     * Each save sends the caller-supplied requestId in the X-Client-Request-Id header, and its
     * answer is read as a ClassMarksSaveAnswerDto rather than an ApiResponseDto.
     */
    @POST("api/StudentMarks/class")
    Object save(@Body ClassMarksSaveRequest body, @Header("X-Client-Request-Id") String requestId, Continuation<? super Response<ClassMarksSaveAnswerDto>> p2);
}
