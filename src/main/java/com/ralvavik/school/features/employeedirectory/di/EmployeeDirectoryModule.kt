/*
 * Provides one shared EmployeeDirectoryApi to the Dagger graph, built by the injected Retrofit
 * from the interface, so every injection point receives the same instance.
 */
package com.ralvavik.school.features.employeedirectory.di

import com.ralvavik.school.features.employeedirectory.data.remote.EmployeeDirectoryApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object EmployeeDirectoryModule {
    @Provides
    @Singleton
    fun provideEmployeeDirectoryApi(retrofit: Retrofit): EmployeeDirectoryApi =
        retrofit.create(EmployeeDirectoryApi::class.java)
}
