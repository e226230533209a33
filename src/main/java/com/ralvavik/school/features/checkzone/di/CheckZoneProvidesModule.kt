/*
 * Builds the CheckZoneApi client from whatever Retrofit instance the singleton component supplies.
 */
package com.ralvavik.school.features.checkzone.di

import com.ralvavik.school.features.checkzone.data.remote.CheckZoneApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object CheckZoneProvidesModule {
    @Provides
    @Singleton
    fun provideCheckZoneApi(retrofit: Retrofit): CheckZoneApi = retrofit.create(CheckZoneApi::class.java)
}
