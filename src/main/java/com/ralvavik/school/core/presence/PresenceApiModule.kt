/*
 * Dagger module that creates one shared PresenceApi from the app's Retrofit instance.
 */
package com.ralvavik.school.core.presence

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object PresenceApiModule {

    @Provides
    @Singleton
    fun providePresenceApi(retrofit: Retrofit): PresenceApi =
        retrofit.create(PresenceApi::class.java)
}
