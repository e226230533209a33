/*
 * Declares the Retrofit call that asks the server whether a student may open the app; the verdict
 * comes wrapped in the shared response envelope.
 */
package com.ralvavik.school.features.appaccess.data.remote

import com.ralvavik.school.features.appaccess.data.remote.dto.AppAccessDto
import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto

import retrofit2.http.GET
import retrofit2.http.Path

interface AppAccessApi {
    /** GET api/StudentPaymentAccessRule/check/{studentId} */
    @GET("api/StudentPaymentAccessRule/check/{studentId}")
    suspend fun check(@Path("studentId") studentId: Int): ApiResponseDto<AppAccessDto>
}
