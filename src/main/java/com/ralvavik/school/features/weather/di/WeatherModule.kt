package com.ralvavik.school.features.weather.di

import com.ralvavik.school.features.weather.data.remote.OpenMeteoApi
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The "openMeteo" qualifier keeps this client and Retrofit apart from any unqualified OkHttpClient
 * or Retrofit in the graph. Both timeouts are 15 seconds.
 */
@Module
object WeatherModule {

    // Dedicated client for the Open-Meteo weather API.
    @Provides
    @Singleton
    @Named("openMeteo")
    fun provideOpenMeteoClient(): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()

    /**
     * The base URL ends in "/" because Retrofit rejects a base URL whose path lacks one. Tests and
     * the start command set -Dschool.weather.baseUrl to use the stand-in backend.
     */
    @Provides
    @Singleton
    @Named("openMeteo")
    fun provideOpenMeteoRetrofit(
        @Named("openMeteo") client: OkHttpClient,
        json: Json,
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(System.getProperty("school.weather.baseUrl") ?: "https://api.open-meteo.com/")
            .client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

    @Provides
    @Singleton
    fun provideOpenMeteoApi(
        @Named("openMeteo") retrofit: Retrofit,
    ): OpenMeteoApi = retrofit.create(OpenMeteoApi::class.java)
}
