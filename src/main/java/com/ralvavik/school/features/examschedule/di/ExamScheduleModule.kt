/*
 * Supplies the exam schedule and employee lookup Retrofit service interfaces to Dagger. Each one
 * is built from whatever Retrofit instance the graph binds.
 */
package com.ralvavik.school.features.examschedule.di

import com.ralvavik.school.features.examschedule.data.remote.EmployeeLookupApi
import com.ralvavik.school.features.examschedule.data.remote.ExamScheduleApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object ExamScheduleModule {

    /**
     * With singleton scope, create runs only once per component, so every caller shares one
     * service proxy.
     */
    @Provides
    @Singleton
    fun provideExamScheduleApi(retrofit: Retrofit): ExamScheduleApi =
        retrofit.create(ExamScheduleApi::class.java)

    @Provides
    @Singleton
    fun provideEmployeeLookupApi(retrofit: Retrofit): EmployeeLookupApi =
        retrofit.create(EmployeeLookupApi::class.java)
}
