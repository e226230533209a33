/*
 * Gives Dagger a single Retrofit-created TeacherLateAttendanceApi, built from the graph's Retrofit
 * instance.
 */
package com.ralvavik.school.features.teacherlateattendance.di

import com.ralvavik.school.features.teacherlateattendance.data.remote.TeacherLateAttendanceApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object TeacherLateAttendanceModule {

    @Provides
    @Singleton
    fun provideTeacherLateAttendanceApi(retrofit: Retrofit): TeacherLateAttendanceApi {
        // Retrofit builds the implementation at runtime from the interface's annotated methods.
        return retrofit.create(TeacherLateAttendanceApi::class.java)
    }
}
