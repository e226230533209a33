package com.ralvavik.school.features.mybus.data

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET

/**
 * The transport mentor's buses and their students. The raw response is read by [MyBusRepository]:
 * 404 means the account is no mentor, the body is parsed leniently.
 */
interface MyBusApi {
    @GET("api/MyBus/my")
    suspend fun my(): Response<ResponseBody>
}
