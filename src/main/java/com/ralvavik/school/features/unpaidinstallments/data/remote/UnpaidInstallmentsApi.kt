/*
 * Declares the Retrofit call that fetches one user's unpaid installments as a single envelope.
 */
package com.ralvavik.school.features.unpaidinstallments.data.remote

import retrofit2.http.GET
import retrofit2.http.Path

interface UnpaidInstallmentsApi {
    @GET("api/StudentUnpaidInstallments/GetByUserId/{userId}")
    suspend fun getByUserId(
        @Path("userId") userId: Int,
    ): UnpaidInstallmentsEnvelope
}
