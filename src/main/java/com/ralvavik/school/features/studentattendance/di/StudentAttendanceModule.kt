/*
 * Tells Dagger how to build the attendance API: the shared Retrofit instance generates the
 * interface implementation once per singleton component, and the repository receives it by
 * injection.
 */
package com.ralvavik.school.features.studentattendance.di

import com.ralvavik.school.features.studentattendance.data.remote.StudentAttendanceApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object StudentAttendanceModule {

    @Provides
    @Singleton
    fun provideStudentAttendanceApi(retrofit: Retrofit): StudentAttendanceApi =
        retrofit.create(StudentAttendanceApi::class.java)
}
