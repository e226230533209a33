/*
 * Supplies AuthApi by having the injected Retrofit instance create the interface implementation
 * once, then sharing it app-wide as a singleton.
 */
package com.ralvavik.school.features.auth.di

import com.ralvavik.school.features.auth.data.remote.AuthApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object AuthProvidesModule {

    @Provides
    @Singleton
    fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)
}
