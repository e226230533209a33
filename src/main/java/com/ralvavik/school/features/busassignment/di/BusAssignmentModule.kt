/*
 * Binds BusAssignmentApi in the app-wide Hilt component, so every injection gets one
 * Retrofit-generated implementation built from the Retrofit the graph supplies.
 */
package com.ralvavik.school.features.busassignment.di

import com.ralvavik.school.features.busassignment.data.remote.BusAssignmentApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.create

/** Provides the Retrofit-backed Bus Assignment API. */
@Module
@InstallIn(SingletonComponent::class)
object BusAssignmentModule {

    @Provides
    @Singleton
    fun provideBusAssignmentApi(retrofit: Retrofit): BusAssignmentApi = retrofit.create()
}
