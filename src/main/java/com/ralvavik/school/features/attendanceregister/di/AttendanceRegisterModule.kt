/*
 * Provides one singleton AttendanceRegisterApi through Dagger, built by the injected Retrofit from
 * the interface so it uses that Retrofit's configuration.
 */
package com.ralvavik.school.features.attendanceregister.di

import com.ralvavik.school.features.attendanceregister.data.remote.AttendanceRegisterApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AttendanceRegisterModule {

    @Provides
    @Singleton
    fun provideAttendanceRegisterApi(retrofit: Retrofit): AttendanceRegisterApi =
        retrofit.create(AttendanceRegisterApi::class.java)
}
