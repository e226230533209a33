/*
 * Supplies this feature's network APIs and calendar repository to a Dagger graph. Each API is
 * built from the one injected Retrofit instance, and the repository is built from the calendar
 * API. As a result, Dagger must resolve that API before it can build the repository.
 */
package com.ralvavik.school.features.teacherattendance.di

import com.ralvavik.school.features.teacherattendance.data.remote.AcademicCalendarApi
import com.ralvavik.school.features.teacherattendance.data.remote.SchoolApi
import com.ralvavik.school.features.teacherattendance.data.remote.TeacherAttendanceApi
import com.ralvavik.school.features.teacherattendance.data.repository.AcademicCalendarRepository
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object TeacherAttendanceModule {

    @Provides
    @Singleton
    fun provideTeacherAttendanceApi(retrofit: Retrofit): TeacherAttendanceApi {
        return retrofit.create(TeacherAttendanceApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSchoolApi(retrofit: Retrofit): SchoolApi {
        return retrofit.create(SchoolApi::class.java)
    }

    @Provides
    @Singleton
    fun provideAcademicCalendarApi(retrofit: Retrofit) = retrofit.create(AcademicCalendarApi::class.java)

    @Provides
    @Singleton
    fun provideAcademicCalendarRepository(api: AcademicCalendarApi): AcademicCalendarRepository {
        return AcademicCalendarRepository(api)
    }
}
