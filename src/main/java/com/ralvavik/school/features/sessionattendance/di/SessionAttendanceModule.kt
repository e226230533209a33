/*
 * Dagger module that exposes the session attendance API, built from the injected Retrofit
 * instance.
 */
package com.ralvavik.school.features.sessionattendance.di

import com.ralvavik.school.features.sessionattendance.data.remote.SessionAttendanceApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object SessionAttendanceModule {
    /**
     * Singleton scope means Retrofit builds this proxy once per component.
     */
    @Provides @Singleton
    fun provideSessionAttendanceApi(retrofit: Retrofit): SessionAttendanceApi =
        retrofit.create(SessionAttendanceApi::class.java)
}
