/*
 * Hilt module in the singleton component that builds the TeacherClassSummaryApi from the shared
 * Retrofit instance, so the repository and any other consumer receive one common implementation.
 */
package com.ralvavik.school.features.teacherclasssummary.di

import com.ralvavik.school.features.teacherclasssummary.data.remote.TeacherClassSummaryApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object TeacherClassSummaryModule {
    @Provides @Singleton
    fun provideTeacherClassSummaryApi(retrofit: Retrofit): TeacherClassSummaryApi =
        retrofit.create(TeacherClassSummaryApi::class.java)
}
