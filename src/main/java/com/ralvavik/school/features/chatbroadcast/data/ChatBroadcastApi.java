/*
 * Declares Retrofit calls for broadcast messages, broadcast lists, people lookup, preview and
 * config under api/Chat, each relative to the client's base URL. Every method takes a
 * Continuation, so callers use them as Kotlin suspending calls. Each returns the raw
 * Response<ResponseBody>, leaving status checks and body parsing to the caller. Request bodies are
 * kotlinx.serialization JsonObject values.
 */
package com.ralvavik.school.features.chatbroadcast.data;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ChatBroadcastApi {
    @POST("api/Chat/broadcast")
    Object create(@Body JsonObject jsonObject, Continuation<? super Response<ResponseBody>> continuation);

    @DELETE("api/Chat/broadcast/{id}")
    Object delete(@Path("id") long id, Continuation<? super Response<ResponseBody>> continuation);

    @DELETE("api/Chat/broadcast-lists/{id}")
    Object deleteList(@Path("id") long id, Continuation<? super Response<ResponseBody>> continuation);

    @GET("api/Chat/broadcast/copies")
    Object copies(@Query("userId") int userId, Continuation<? super Response<ResponseBody>> continuation);

    @GET("api/Chat/broadcasts")
    Object broadcasts(@Query("limit") int limit, Continuation<? super Response<ResponseBody>> continuation);

    @GET("api/Chat/broadcast-lists")
    Object lists(Continuation<? super Response<ResponseBody>> continuation);

    @GET("api/Chat/broadcast/people")
    Object people(@Query("kind") String kind, @Query("search") String search, @Query("classGroupId") Integer classGroupId, @Query("limit") int limit, Continuation<? super Response<ResponseBody>> continuation);

    @POST("api/Chat/broadcast/preview")
    Object preview(@Body JsonObject jsonObject, Continuation<? super Response<ResponseBody>> continuation);

    @POST("api/Chat/broadcast-lists")
    Object saveList(@Body JsonObject jsonObject, Continuation<? super Response<ResponseBody>> continuation);

    @GET("api/Chat/broadcast/config")
    Object config(Continuation<? super Response<ResponseBody>> continuation);
}
