/*
 * Retrofit endpoint that fetches a user's receipt summary and payments.
 */
package com.ralvavik.school.features.receipts.data.remote

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import com.ralvavik.school.features.receipts.data.remote.dto.FullReceiptDto
import retrofit2.http.GET
import retrofit2.http.Path

interface ReceiptsApi {
    /**
     * userId fills the path segment, so 42 requests api/Receipt/GetFullByUserId/42.
     */
    @GET("api/Receipt/GetFullByUserId/{userId}")
    suspend fun getFullByUserId(@Path("userId") userId: Int): ApiResponseDto<FullReceiptDto>
}
