/*
 * Hilt module that builds the leave API client from the injected Retrofit instance, so consumers
 * receive one shared instance.
 */
package com.ralvavik.school.features.employeeleave.di

import com.ralvavik.school.features.employeeleave.data.remote.EmployeeLeaveApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object EmployeeLeaveModule {

    @Provides
    @Singleton
    fun provideEmployeeLeaveApi(retrofit: Retrofit): EmployeeLeaveApi =
        retrofit.create(EmployeeLeaveApi::class.java)
}
