/*
 * Provides FeedApi, FeedStoryApi and FeedTargetsApi to Dagger, each built by the same injected
 * Retrofit, so they share its base URL and client setup.
 */
package com.ralvavik.school.features.feed.di

import com.ralvavik.school.features.feed.data.remote.FeedApi
import com.ralvavik.school.features.feed.data.remote.FeedStoryApi
import com.ralvavik.school.features.feed.data.remote.FeedTargetsApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object FeedModule {

    @Provides
    @Singleton
    fun provideFeedApi(retrofit: Retrofit): FeedApi =
        retrofit.create(FeedApi::class.java)

    /**
     * Needs FeedStoryApi to be an interface, because Retrofit.create only builds proxies for
     * interfaces.
     */
    @Provides
    @Singleton
    fun provideFeedStoryApi(retrofit: Retrofit): FeedStoryApi =
        retrofit.create(FeedStoryApi::class.java)

    @Provides
    @Singleton
    fun provideFeedTargetsApi(retrofit: Retrofit): FeedTargetsApi =
        retrofit.create(FeedTargetsApi::class.java)
}
