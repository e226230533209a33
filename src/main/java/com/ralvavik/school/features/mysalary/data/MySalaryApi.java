package com.ralvavik.school.features.mysalary.data;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * GET api/Salary/my reads the user's own salary; POST api/Salary/my/confirm
 * confirms it.
 */
public interface MySalaryApi {
    /**
     * months is sent as given; no range is checked here.
     */
    @GET("api/Salary/my")
    Object my(@Query("months") int months, Continuation<? super MySalaryEnvelope> cont);

    /**
     * The body is serialized by whatever converter the Retrofit instance has.
     */
    @POST("api/Salary/my/confirm")
    Object confirm(@Body MySalaryConfirmBody body, Continuation<? super MySalaryConfirmEnvelope> cont);
}
