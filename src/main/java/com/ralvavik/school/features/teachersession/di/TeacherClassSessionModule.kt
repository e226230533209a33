/*
 * Dagger module that creates the TeacherClassSessionApi once from the shared Retrofit instance so
 * the repository can receive it by injection.
 */
package com.ralvavik.school.features.teachersession.di

import com.ralvavik.school.features.teachersession.data.remote.TeacherClassSessionApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object TeacherClassSessionModule {
    @Provides
    @Singleton
    fun provideTeacherClassSessionApi(retrofit: Retrofit): TeacherClassSessionApi =
        retrofit.create(TeacherClassSessionApi::class.java)
}
