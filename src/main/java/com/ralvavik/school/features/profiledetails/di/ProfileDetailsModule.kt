/*
 * Hilt module that builds ProfileDetailsApi from the singleton Retrofit instance.
 */
package com.ralvavik.school.features.profiledetails.di

import com.ralvavik.school.features.profiledetails.data.remote.ProfileDetailsApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ProfileDetailsModule {
    /**
     * Singleton scope keeps one Retrofit-generated proxy for the whole app. A Retrofit binding
     * must exist in SingletonComponent for this to resolve.
     */
    @Provides
    @Singleton
    fun provideProfileDetailsApi(retrofit: Retrofit): ProfileDetailsApi =
        retrofit.create(ProfileDetailsApi::class.java)
}
