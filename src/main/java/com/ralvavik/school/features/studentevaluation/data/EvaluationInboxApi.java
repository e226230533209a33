package com.ralvavik.school.features.studentevaluation.data;

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The teacher evaluation inbox: listing, threads, read state, unread count,
 * roster status and approvals.
 */
public interface EvaluationInboxApi {

    /** GET /api/EvaluationInbox?view=&folder=&search=&page=&pageSize= */
    @GET("api/EvaluationInbox")
    Object list(
        @Query("view") String view,
        @Query("folder") String folder,
        @Query("search") String search,
        @Query("page") int page,
        @Query("pageSize") int pageSize,
        Continuation<? super ApiResponseDto<InboxListDto>> continuation);

    /** GET /api/EvaluationInbox/thread/{studentId} */
    @GET("api/EvaluationInbox/thread/{studentId}")
    Object thread(@Path("studentId") int studentId, Continuation<? super ApiResponseDto<InboxThreadDto>> continuation);

    /** POST /api/EvaluationInbox/read/{studentId} */
    @POST("api/EvaluationInbox/read/{studentId}")
    Object read(@Path("studentId") int studentId, Continuation<? super ApiResponseDto<InboxReadDto>> continuation);

    /** POST /api/EvaluationInbox/read-all?folder=&search= */
    @POST("api/EvaluationInbox/read-all")
    Object readAll(
        @Query("folder") String folder,
        @Query("search") String search,
        Continuation<? super ApiResponseDto<InboxReadAllDto>> continuation);

    /** GET /api/EvaluationInbox/unread */
    @GET("api/EvaluationInbox/unread")
    Object unread(Continuation<? super ApiResponseDto<InboxUnreadDto>> continuation);

    /**
     * GET /api/EvaluationInbox/status?classGroupId=&subjectId=
     * The subject id is optional.
     */
    @GET("api/EvaluationInbox/status")
    Object status(
        @Query("classGroupId") int classGroupId,
        @Query("subjectId") Integer subjectId,
        Continuation<? super ApiResponseDto<EvalStatusListDto>> continuation);

    /**
     * POST /api/EvaluationInbox/approve/{itemId}
     */
    @POST("api/EvaluationInbox/approve/{itemId}")
    Object approve(
        @Path("itemId") String itemId,
        @Body ApproveBody body,
        Continuation<? super ApiResponseDto<ApproveResultDto>> continuation);

    /**
     * POST /api/EvaluationInbox/approve-all/{studentId}
     */
    @POST("api/EvaluationInbox/approve-all/{studentId}")
    Object approveAll(
        @Path("studentId") int studentId,
        @Body ApproveBody body,
        Continuation<? super ApiResponseDto<ApproveAllResultDto>> continuation);
}
