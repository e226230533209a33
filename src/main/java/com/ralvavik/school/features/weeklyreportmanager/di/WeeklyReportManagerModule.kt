/*
 * Supplies Dagger with the weekly report manager's Retrofit service interface.
 */
package com.ralvavik.school.features.weeklyreportmanager.di

import com.ralvavik.school.features.weeklyreportmanager.data.remote.WeeklyReportManagerApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object WeeklyReportManagerModule {

    /**
     * Singleton scope means every injection shares one service proxy, created from the injected
     * Retrofit.
     */
    @Provides
    @Singleton
    fun provideWeeklyReportManagerApi(retrofit: Retrofit): WeeklyReportManagerApi =
        retrofit.create(WeeklyReportManagerApi::class.java)
}
