/*
 * Declares one suspending Retrofit GET that returns the caller's class teachers wrapped in a
 * Response.
 */
package com.ralvavik.school.features.chatgroup.data;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;

/** Fetches the caller's class teachers. */
public interface MyClassTeachersApi {
    @GET("api/Chat/staff/my-class-teachers")
    Object myClassTeachers(Continuation<? super Response<MyClassTeachersDto>> continuation);
}
