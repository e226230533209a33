/*
 * Declares a Retrofit endpoint that returns one user's driver transactions inside a shared
 * response envelope, optionally filtered by date range and type.
 */
package com.ralvavik.school.features.drivertransactions.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.drivertransactions.data.remote.dto.DriverTransactionDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface DriverTransactionApi {

    /**
     * Retrofit omits null query values, so each filter can be left out on its own.
     */
    @GET("api/BusLocation/drivers-transactions/{userId}")
    suspend fun getTransactions(
        @Path("userId") userId: Int,
        @Query("fromDate") fromDate: String?,
        @Query("toDate") toDate: String?,
        @Query("type") type: String?,
    ): ApiResponseDto<List<DriverTransactionDto>>
}
