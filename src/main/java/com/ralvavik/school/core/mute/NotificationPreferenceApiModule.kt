/*
 * Hilt module in the singleton component that turns the injected Retrofit instance into a
 * NotificationPreferenceApi implementation for MuteRepository.
 */
package com.ralvavik.school.core.mute

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/** Retrofit binding for the mute API. */
@Module
@InstallIn(SingletonComponent::class)
object NotificationPreferenceApiModule {
    /**
     * Singleton scope means one Retrofit-generated proxy is shared by every injection point.
     */
    @Provides
    @Singleton
    fun provideNotificationPreferenceApi(retrofit: Retrofit): NotificationPreferenceApi =
        retrofit.create(NotificationPreferenceApi::class.java)
}
