/*
 * Declares a single suspending Retrofit GET that yields the staff directory DTO inside a Response.
 */
package com.ralvavik.school.features.chatgroup.data;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;

/** Fetches the staff directory. */
public interface StaffDirectoryApi {
    @GET("api/Chat/staff-directory")
    Object staffDirectory(Continuation<? super Response<StaffDirectoryDto>> continuation);
}
