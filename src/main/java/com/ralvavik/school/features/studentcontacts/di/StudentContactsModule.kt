/*
 * Dagger module that builds the StudentContactsApi implementation from an injected Retrofit
 * instance.
 */
package com.ralvavik.school.features.studentcontacts.di

import com.ralvavik.school.features.studentcontacts.data.remote.StudentContactsApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object StudentContactsModule {

    /**
     * Singleton scope makes every injection point share one created implementation.
     */
    @Provides
    @Singleton
    fun provideStudentContactsApi(retrofit: Retrofit): StudentContactsApi =
        retrofit.create(StudentContactsApi::class.java)
}
