/*
 * Dagger module that provides one shared CarTypeApi instance, built by the injected Retrofit.
 */
package com.ralvavik.school.features.cartypes.data

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object CarTypeModule {

    @Provides
    @Singleton
    fun provideCarTypeApi(retrofit: Retrofit): CarTypeApi =
        retrofit.create(CarTypeApi::class.java)
}
