package com.ralvavik.school.features.feed.data.remote

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Provides [FeedExtrasApi] as a Hilt-singleton backed by the shared
 * Retrofit instance.
 */
@Module
@InstallIn(SingletonComponent::class)
object FeedExtrasModule {

    /**
     * The paths have no leading slash, so they resolve under the path of the shared Retrofit base
     * URL.
     */
    @Provides
    @Singleton
    fun provideFeedExtrasApi(retrofit: Retrofit): FeedExtrasApi =
        retrofit.create(FeedExtrasApi::class.java)
}
