package com.ralvavik.school.features.mysalary.data;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Unlike MySalaryApi, this returns the raw Response, so HTTP errors arrive as values rather than
 * exceptions.
 */
public interface SalaryWeeksApi {
    /**
     * Salary weeks for an explicit "from"/"to" range; the raw response body
     * is returned for the caller to parse.
     */
    @GET("api/Salary/weeks")
    Object weeks(@Query("from") String from, @Query("to") String to,
                 Continuation<? super Response<ResponseBody>> cont);
}
