package com.ralvavik.school.features.chatgroup.di

import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryApi
import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * DI module for chat groups - API interfaces.
 */
@Module
object ChatGroupModule {

    /**
     * Singleton: one shared Retrofit proxy for the whole graph.
     */
    @Provides
    @Singleton
    fun provideChatGroupApi(retrofit: Retrofit): ChatGroupApi {
        // Retrofit builds the implementation from the interface's annotations.
        return retrofit.create(ChatGroupApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSchoolDirectoryApi(retrofit: Retrofit): SchoolDirectoryApi {
        return retrofit.create(SchoolDirectoryApi::class.java)
    }
}
