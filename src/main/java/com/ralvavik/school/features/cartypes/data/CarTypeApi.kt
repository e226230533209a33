/*
 * Declares the Retrofit suspend calls for listing, creating, updating and deleting car types, each
 * result wrapped in ApiResponseDto.
 */
package com.ralvavik.school.features.cartypes.data

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CarTypeApi {
    @GET("api/CarType")
    suspend fun list(@Query("schoolId") schoolId: Int): ApiResponseDto<List<CarTypeDto>>

    @POST("api/CarType")
    suspend fun create(@Body body: CarTypeDto): ApiResponseDto<Int>

    /**
     * Same path as create; the record to change is identified only by the id inside the body.
     */
    @PUT("api/CarType")
    suspend fun update(@Body body: CarTypeDto): ApiResponseDto<String>

    @DELETE("api/CarType/{id}")
    suspend fun delete(@Path("id") id: Int): ApiResponseDto<String>
}
