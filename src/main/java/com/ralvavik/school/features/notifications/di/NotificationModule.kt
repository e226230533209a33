/*
 * Creates the Retrofit-backed notification and device-token API clients, each as a single app-wide
 * instance built from the shared Retrofit binding.
 */
package com.ralvavik.school.features.notifications.di

import com.ralvavik.school.features.notifications.data.DeviceTokenApi
import com.ralvavik.school.features.notifications.data.NotificationApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object NotificationModule {

    /**
     * A Retrofit binding must exist in the singleton graph, or Hilt cannot satisfy this parameter.
     */
    @Provides
    @Singleton
    fun provideNotificationApi(retrofit: Retrofit): NotificationApi =
        retrofit.create(NotificationApi::class.java)

    @Provides
    @Singleton
    fun provideDeviceTokenApi(retrofit: Retrofit): DeviceTokenApi =
        retrofit.create(DeviceTokenApi::class.java)
}
