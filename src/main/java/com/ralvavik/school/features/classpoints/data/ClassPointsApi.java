/*
 * Declares the class points HTTP endpoints as Retrofit suspend-style calls. Each method takes a
 * trailing Continuation, so it is called from a Kotlin coroutine and resumes with a Response
 * wrapping the unparsed body. Paths are relative and resolve against the Retrofit base URL.
 * Parsing the body, checking status codes and mapping errors are left to callers. Write calls send
 * request objects serialized by the configured converter, and read calls take path ids and query
 * filters.
 */
package com.ralvavik.school.features.classpoints.data;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * ClassPoints endpoints. All return the raw response body.
 */
public interface ClassPointsApi {

    /**
     * Giving points and undoing them are separate POSTs, each with its own request type as the
     * body.
     */
    @POST("api/ClassPoints/give")
    Object give(@Body GiveRequest body,
                Continuation<? super Response<ResponseBody>> $completion);

    @POST("api/ClassPoints/undo")
    Object undo(@Body UndoRequest body,
                Continuation<? super Response<ResponseBody>> $completion);

    /**
     * classGroupId fills the path segment, and date and scope become query parameters. Retrofit
     * omits a null query value, so board(5, null, "x") requests api/ClassPoints/class/5?scope=x.
     */
    @GET("api/ClassPoints/class/{classGroupId}")
    Object board(@Path("classGroupId") int classGroupId, @Query("date") String date, @Query("scope") String scope,
                 Continuation<? super Response<ResponseBody>> $completion);

    @GET("api/ClassPoints/class/{classGroupId}/teachers")
    Object classTeachers(@Path("classGroupId") int classGroupId, @Query("period") String period,
                         Continuation<? super Response<ResponseBody>> $completion);

    /**
     * Both ids are path segments, so teacher 7 in class 5 maps to
     * api/ClassPoints/class/5/teacher/7, with period appended as a query.
     */
    @GET("api/ClassPoints/class/{classGroupId}/teacher/{teacherUserId}")
    Object classTeacher(@Path("classGroupId") int classGroupId, @Path("teacherUserId") int teacherUserId,
                        @Query("period") String period,
                        Continuation<? super Response<ResponseBody>> $completion);

    /**
     * subjectId is a nullable Integer so the subject filter can be left out. A null value is
     * dropped from the query string, as are from, to and scope when null.
     */
    @GET("api/ClassPoints/student/{studentId}")
    Object student(@Path("studentId") int studentId, @Query("from") String from, @Query("to") String to,
                   @Query("scope") String scope, @Query("subjectId") Integer subjectId,
                   Continuation<? super Response<ResponseBody>> $completion);

    @GET("api/ClassPoints/student/{studentId}/subjects")
    Object studentSubjects(@Path("studentId") int studentId, @Query("from") String from, @Query("to") String to,
                           @Query("scope") String scope, Continuation<? super Response<ResponseBody>> $completion);

    /**
     * Passing null for classGroupId requests api/ClassPoints/skills with no query at all.
     */
    @GET("api/ClassPoints/skills")
    Object skills(@Query("classGroupId") Integer classGroupId,
                  Continuation<? super Response<ResponseBody>> $completion);

    @GET("api/ClassPoints/avatar")
    Object avatar(Continuation<? super Response<ResponseBody>> $completion);

    @GET("api/ClassPoints/avatar/options")
    Object avatarOptions(Continuation<? super Response<ResponseBody>> $completion);

    /**
     * Same path as avatar(), but a PUT that carries the new avatar in the body.
     */
    @PUT("api/ClassPoints/avatar")
    Object saveAvatar(@Body AvatarSaveRequest body,
                      Continuation<? super Response<ResponseBody>> $completion);

    @GET("api/ClassPoints/rewards")
    Object rewards(@Query("studentId") Integer studentId,
                   Continuation<? super Response<ResponseBody>> $completion);

    @POST("api/ClassPoints/redeem")
    Object redeem(@Body RedeemRequest body,
                  Continuation<? super Response<ResponseBody>> $completion);

    /**
     * Has its own path and request type, separate from the points undo above.
     */
    @POST("api/ClassPoints/redeem/undo")
    Object redeemUndo(@Body RedeemUndoRequest body,
                      Continuation<? super Response<ResponseBody>> $completion);

    @GET("api/ClassPoints/status")
    Object status(Continuation<? super Response<ResponseBody>> $completion);

    @GET("api/ClassPoints/classes")
    Object classes(@Query("scope") String scope,
                   Continuation<? super Response<ResponseBody>> $completion);
}
