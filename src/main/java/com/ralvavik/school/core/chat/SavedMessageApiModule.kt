/*
 * Registers a Dagger provider that builds SavedMessageApi from the shared Retrofit instance.
 */
package com.ralvavik.school.core.chat

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/** Provides the Retrofit [SavedMessageApi]. */
@Module
object SavedMessageApiModule {
    /**
     * Singleton scope means retrofit.create runs once per component and injections share that
     * proxy.
     */
    @Provides
    @Singleton
    fun provideSavedMessageApi(retrofit: Retrofit): SavedMessageApi =
        retrofit.create(SavedMessageApi::class.java)
}
