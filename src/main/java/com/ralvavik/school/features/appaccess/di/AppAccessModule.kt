/*
 * Registers the app access Retrofit service in the application-wide Hilt graph, built from
 * whichever Retrofit instance that graph already provides.
 */
package com.ralvavik.school.features.appaccess.di

import com.ralvavik.school.features.appaccess.data.remote.AppAccessApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * AppAccessModule -- Dagger Hilt module for app access feature.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppAccessModule {

    /**
     * Singleton scope means every injection point shares one generated service proxy.
     */
    @Provides
    @Singleton
    fun provideAppAccessApi(retrofit: Retrofit): AppAccessApi =
        retrofit.create(AppAccessApi::class.java)
}
