package com.ralvavik.school.core.refusal

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** Logs on the server an action the app refused (e.g. a file too large to send). */
interface AppRefusalApi {
    @POST("api/AppRefusal")
    suspend fun report(@Body dto: AppRefusalDto): Response<ResponseBody>
}
