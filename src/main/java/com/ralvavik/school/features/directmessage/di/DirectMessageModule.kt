/*
 * Gives Dagger a DirectMessageApi that Retrofit generates from the injected Retrofit instance.
 */
package com.ralvavik.school.features.directmessage.di

import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object DirectMessageModule {

    /**
     * Singleton scope makes every consumer share one generated proxy.
     */
    @Provides
    @Singleton
    fun provideDirectMessageApi(retrofit: Retrofit): DirectMessageApi =
        retrofit.create(DirectMessageApi::class.java)
}
