/*
 * Declares Retrofit suspend calls for driver records and their document attachments, each wrapping
 * its payload in ApiResponseDto. Drivers are listed per school through a query parameter, sent
 * whole as a DriverDto body on create and update, and deleted or switched active by path id.
 * Attachments are listed per driver and added or removed apart from the driver call.
 */
package com.ralvavik.school.features.drivers.data

import com.ralvavik.school.features.auth.data.remote.dto.ApiResponseDto
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface DriverApi {
    @GET("api/Driver")
    suspend fun list(@Query("schoolId") schoolId: Int): ApiResponseDto<List<DriverDto>>

    @POST("api/Driver")
    suspend fun create(@Body body: DriverDto): ApiResponseDto<Int>

    /**
     * Unlike delete and setActive, update puts no id in the path, so the body's own fields must
     * identify the driver.
     */
    @PUT("api/Driver")
    suspend fun update(@Body body: DriverDto): ApiResponseDto<String>

    @DELETE("api/Driver/{id}")
    suspend fun delete(@Path("id") id: Int): ApiResponseDto<String>

    @POST("api/Driver/{id}/setactive")
    suspend fun setActive(@Path("id") id: Int, @Body body: SetActiveDto): ApiResponseDto<String>

    // ── Document Attachments ──────────────────────────────────────
    @GET("api/DriverAttachment/{driverId}")
    suspend fun attachments(@Path("driverId") driverId: Int): ApiResponseDto<List<DriverAttachmentDto>>

    @POST("api/DriverAttachment")
    suspend fun addAttachment(@Body body: DriverAttachmentDto): ApiResponseDto<Int>

    @DELETE("api/DriverAttachment/{id}")
    suspend fun deleteAttachment(@Path("id") id: Int): ApiResponseDto<String>
}
