/*
 * Supplies Hilt's singleton component with one MentorStudentsApi built from the injected Retrofit.
 */
package com.ralvavik.school.features.mentorstudents.di

import com.ralvavik.school.features.mentorstudents.data.remote.MentorStudentsApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object MentorStudentsModule {
    /**
     * Retrofit.create builds the implementation from the interface's annotations, and Singleton
     * keeps a single instance.
     */
    @Provides
    @Singleton
    fun provideMentorStudentsApi(retrofit: Retrofit): MentorStudentsApi =
        retrofit.create(MentorStudentsApi::class.java)
}
