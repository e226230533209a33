/*
 * Creates the calls endpoint interface from the shared Retrofit, scoped as a singleton so every
 * injection gets the same instance.
 */
package com.ralvavik.school.features.calls.di

import com.ralvavik.school.features.calls.data.CallsApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object CallsModule {

    @Provides
    @Singleton
    fun provideCallsApi(retrofit: Retrofit): CallsApi =
        retrofit.create(CallsApi::class.java)
}
