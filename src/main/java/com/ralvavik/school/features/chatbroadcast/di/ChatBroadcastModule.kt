/*
 * Dagger module that builds ChatBroadcastApi from the injected Retrofit; @Singleton gives one
 * instance per scoped component.
 */
package com.ralvavik.school.features.chatbroadcast.di

import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object ChatBroadcastModule {

    @Provides
    @Singleton
    fun provideChatBroadcastApi(retrofit: Retrofit): ChatBroadcastApi = retrofit.create(ChatBroadcastApi::class.java)
}
