/*
 * Hilt module in the singleton component that builds one StudentMealApi from the injected Retrofit
 * instance, for constructor injection into StudentMealRepository.
 */
package com.ralvavik.school.features.studentmeal.di

import com.ralvavik.school.features.studentmeal.data.remote.StudentMealApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object StudentMealModule {
    @Provides
    @Singleton
    fun provideStudentMealApi(retrofit: Retrofit): StudentMealApi =
        retrofit.create(StudentMealApi::class.java)
}
