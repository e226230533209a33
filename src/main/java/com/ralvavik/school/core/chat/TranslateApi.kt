/*
 * Retrofit service whose one suspending POST sends a TranslateRequest body and returns a wrapped
 * TranslateDto.
 */
package com.ralvavik.school.core.chat

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.Body
import retrofit2.http.POST

public interface TranslateApi {
    @POST("api/Translate")
    public suspend fun translate(@Body req: TranslateRequest): ApiResponseDto<TranslateDto>
}
