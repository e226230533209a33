/*
 * Fetches a school by id as an undecoded body, which callers must parse and close.
 */
package com.ralvavik.school.features.teacherattendance.data.remote

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface SchoolApi {
    // Devuelve el body crudo.
    @GET("api/School/{id}")
    suspend fun getById(@Path("id") id: Int): Response<ResponseBody>
}
