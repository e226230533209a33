/*
 * Dagger module that provides one singleton DriverLiveApi, which Retrofit builds from the
 * interface's annotations using the Retrofit instance the graph supplies.
 */
package com.ralvavik.school.features.driverlivetracking.di

import com.ralvavik.school.features.driverlivetracking.data.remote.DriverLiveApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object DriverLiveModule {

    @Provides
    @Singleton
    fun provideDriverLiveApi(retrofit: Retrofit): DriverLiveApi =
        retrofit.create(DriverLiveApi::class.java)
}
