package com.ralvavik.school.features.mysalary.data

import retrofit2.http.GET
import retrofit2.http.Query

interface MySalaryApi {
    /**
     * Relative path, so Retrofit resolves it against its base URL.
     */
    @GET("api/Salary/my")
    suspend fun my(@Query("months") months: Int = 12): MySalaryEnvelope
}
