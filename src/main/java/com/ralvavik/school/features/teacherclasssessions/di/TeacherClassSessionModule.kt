/*
 * Dagger module that builds the session API from the app's Retrofit instance; @Singleton keeps one
 * proxy per component.
 */
package com.ralvavik.school.features.teacherclasssessions.di

import com.ralvavik.school.features.teacherclasssessions.data.remote.TeacherClassSessionApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object TeacherClassSessionModule {

    @Provides
    @Singleton
    fun provideTeacherClassSessionApi(retrofit: Retrofit): TeacherClassSessionApi {
        // Retrofit generates the implementation from the interface's annotations.
        return retrofit.create(TeacherClassSessionApi::class.java)
    }
}
