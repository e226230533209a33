package com.ralvavik.school.features.weather.data.remote

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import retrofit2.http.GET
import retrofit2.http.Query

/** Open-Meteo forecast: only the current temperature is asked for. */
interface OpenMeteoApi {
    @GET("v1/forecast")
    suspend fun forecast(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("current") current: String = "temperature_2m",
    ): ForecastDto
}

@Serializable
data class ForecastDto(val current: CurrentDto? = null)

@Serializable
data class CurrentDto(@SerialName("temperature_2m") val temperature: Double? = null)
