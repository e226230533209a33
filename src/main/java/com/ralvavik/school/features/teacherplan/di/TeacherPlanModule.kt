/*
 * Dagger binding that builds TeacherPlanApi from the injected Retrofit; singleton scope keeps one
 * API object per component.
 */
package com.ralvavik.school.features.teacherplan.di

import com.ralvavik.school.features.teacherplan.data.remote.TeacherPlanApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object TeacherPlanModule {
    @Provides @Singleton fun provideTeacherPlanApi(retrofit: Retrofit): TeacherPlanApi =
        retrofit.create(TeacherPlanApi::class.java)
}
