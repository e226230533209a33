/*
 * Builds the profile network interfaces from the Retrofit instance that Hilt must be able to
 * supply; each interface is created once and then reused.
 */
package com.ralvavik.school.features.profile.di

import com.ralvavik.school.features.profile.data.remote.FileUploadApi
import com.ralvavik.school.features.profile.data.remote.ProfileApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ProfileProvidesModule {
    @Provides @Singleton
    fun provideProfileApi(retrofit: Retrofit): ProfileApi =
        retrofit.create(ProfileApi::class.java)

    /**
     * Retrofit generates this implementation at runtime from the interface's annotations.
     */
    @Provides @Singleton
    fun provideFileUploadApi(retrofit: Retrofit): FileUploadApi =
        retrofit.create(FileUploadApi::class.java)
}
