/*
 * Builds, on first use, a Retrofit client for AcademicCalendarApi. It reuses the OkHttpClient from
 * the Hilt graph, reached through an entry point on the application instance, and parses JSON with
 * a Gson that has a fixed date pattern.
 */
package com.ralvavik.school.ui.academiccalendar

import com.ralvavik.school.SchoolApp
import com.ralvavik.school.config.ApiConfig
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.hilt.android.EntryPointAccessors
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object CalendarRetrofit {
    /**
     * Lazy, so the entry point and Retrofit are built only when the API is first read; later reads
     * return the same instance.
     */
    val api: AcademicCalendarApi by lazy {
        val entryPoint: CalendarNetworkEntryPoint =
            EntryPointAccessors.fromApplication(
                SchoolApp.instance,
                CalendarNetworkEntryPoint::class.java
            )
        Retrofit.Builder()
            .baseUrl(ApiConfig.BASE_URL)
            .client(entryPoint.okHttpClient())
            .addConverterFactory(GsonConverterFactory.create(buildGson()))
            .build()
            .create(AcademicCalendarApi::class.java)
    }

    /**
     * The pattern only affects java.util.Date fields; it has no zone part, so those strings are
     * read in the default time zone.
     */
    private fun buildGson(): Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()
}
