/*
 * Retrofit declaration of three marks endpoints: read the marks table for a class group and
 * subject, read the caller's own marks, and post marks to save. Each takes a Continuation, so each
 * is called as a Kotlin suspend function and returns Object.
 */
package com.ralvavik.school.features.weeklyreport.data.remote;

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StudentMarksApi {

    @GET("api/StudentMarks")
    Object getMarks(@Query("classGroupId")
    int classGroupId, @Query("subjectId")
    int subjectId,
    Continuation<? super Response<ApiResponseDto<MarksTableDto>>> continuation);

    @GET("api/StudentMarks/mine")
    Object getMine(
    Continuation<? super Response<ApiResponseDto<MyMarksDto>>> continuation);

    /**
     * The save answer is typed as MarksSaveAnswerDto directly, not wrapped in ApiResponseDto like
     * both reads.
     */
    @POST("api/StudentMarks")
    Object saveMarks(@Body
    MarksSaveRequest marksSaveRequest,
    Continuation<? super Response<MarksSaveAnswerDto>> continuation);
}
