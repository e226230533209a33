package com.ralvavik.school.features.chatcommon.data;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** Fetches the chat contact for the given user id as a raw response body. */
public interface ChatContactApi {
    /**
     * Returns the unparsed body inside a Response, so the HTTP status stays visible to the caller.
     */
    @GET("api/Chat/contact/{userId}")
    Object contact(@Path("userId") int userId, Continuation<? super Response<ResponseBody>> continuation);
}
