/*
 * Hands the Dagger graph a Retrofit-generated StudentExcuseApi, built from whichever Retrofit
 * instance the graph provides.
 */
package com.ralvavik.school.features.studentexcuse.di

import com.ralvavik.school.features.studentexcuse.data.remote.StudentExcuseApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object StudentExcuseModule {
    /**
     * Singleton scope keeps one generated API proxy per component.
     */
    @Provides
    @Singleton
    fun provideStudentExcuseApi(retrofit: Retrofit): StudentExcuseApi = retrofit.create(StudentExcuseApi::class.java)
}
