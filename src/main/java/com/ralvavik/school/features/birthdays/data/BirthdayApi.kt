package com.ralvavik.school.features.birthdays.data

import retrofit2.http.GET

/**
 * Retrofit interface for the `Dashboard` controller.
 */
interface BirthdayApi {

    /**
     * The envelope's data defaults to null when absent, so callers must handle it.
     */
    @GET("api/Dashboard/birthdays-today")
    suspend fun today(): ApiResponse<List<BirthdayDto>>
}
