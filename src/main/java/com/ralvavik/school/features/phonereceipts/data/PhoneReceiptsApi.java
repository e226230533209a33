/*
 * Declares the Retrofit endpoints under api/PhoneReceipts as suspend calls, so from Java each
 * method takes a trailing Continuation and returns Object, with the coroutine result being a
 * Retrofit Response. Most endpoints yield a loosely typed JsonElement, save posts a PrSaveBody as
 * the JSON body, and pdf returns the raw ResponseBody.
 */
package com.ralvavik.school.features.phonereceipts.data;

import kotlin.coroutines.Continuation;

import kotlinx.serialization.json.JsonElement;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface PhoneReceiptsApi {
    @GET("api/PhoneReceipts/status")
    Object status(Continuation<? super Response<JsonElement>> continuation);

    @GET("api/PhoneReceipts/students")
    Object search(@Query("q") String q, @Query("take") int take, Continuation<? super Response<JsonElement>> continuation);

    @GET("api/PhoneReceipts/students/by-code")
    Object byCode(@Query("code") String code, Continuation<? super Response<JsonElement>> continuation);

    @GET("api/PhoneReceipts/students/{id}")
    Object student(@Path("id") int id, Continuation<? super Response<JsonElement>> continuation);

    @POST("api/PhoneReceipts/receipts")
    Object save(@Body PrSaveBody body, Continuation<? super Response<JsonElement>> continuation);

    @GET("api/PhoneReceipts/receipts/mine")
    Object mine(@Query("days") int days, Continuation<? super Response<JsonElement>> continuation);

    @Streaming
    @GET("api/PhoneReceipts/receipts/{id}/pdf")
    Object pdf(@Path("id") long id, Continuation<? super Response<ResponseBody>> continuation);
}
