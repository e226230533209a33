/*
 * Dagger gets one FriendshipApi, which Retrofit builds from its interface, so other classes can
 * have it injected.
 */
package com.ralvavik.school.features.friends.di

import com.ralvavik.school.features.friends.data.remote.FriendshipApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Wiring del feature de amistad.
 */
@Module
object FriendshipModule {

    /**
     * The singleton scope shares one instance for each component.
     */
    @Provides
    @Singleton
    fun provideFriendshipApi(retrofit: Retrofit): FriendshipApi =
        retrofit.create(FriendshipApi::class.java)
}
