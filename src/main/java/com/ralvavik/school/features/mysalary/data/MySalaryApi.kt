/*
 * Declares Retrofit suspend endpoints: one GET returns a salary envelope, and one POST sends a
 * confirmation body.
 */
package com.ralvavik.school.features.mysalary.data

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MySalaryApi {
    /**
     * Callers that omit months send months=12 as the query parameter.
     */
    @GET("api/Salary/my")
    suspend fun my(@Query("months") months: Int = 12): MySalaryEnvelope

    @POST("api/Salary/my/confirm")
    suspend fun confirm(@Body body: MySalaryConfirmBody): MySalaryConfirmEnvelope
}
