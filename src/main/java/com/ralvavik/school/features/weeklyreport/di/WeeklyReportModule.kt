/*
 * Supplies the weekly report API to Hilt's app-wide component, built once from the injected
 * Retrofit instance and then shared.
 */
package com.ralvavik.school.features.weeklyreport.di

import com.ralvavik.school.features.weeklyreport.data.remote.WeeklyReportApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object WeeklyReportModule {

    @Provides
    @Singleton
    fun provideWeeklyReportApi(retrofit: Retrofit): WeeklyReportApi {
        // Retrofit builds the implementation from the interface's annotations, using the injected
        // instance's base URL and converters.
        return retrofit.create(WeeklyReportApi::class.java)
    }
}
