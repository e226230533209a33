/*
 * Dagger module that turns the injected Retrofit instance into the chat-group service interfaces,
 * with one @Singleton provider per interface and the same create call in each.
 */
package com.ralvavik.school.features.chatgroup.di

import com.ralvavik.school.features.chatgroup.data.MyClassTeachersApi
import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryApi
import com.ralvavik.school.features.chatgroup.data.StaffDirectoryApi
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
     * Singleton scope means the proxy is built once per component and shared by every consumer of
     * ChatGroupApi.
     */
    @Provides
    @Singleton
    fun provideChatGroupApi(retrofit: Retrofit): ChatGroupApi {
        // The proxy takes its base URL, HTTP client and converters from the Retrofit binding that
        // the graph supplies.
        return retrofit.create(ChatGroupApi::class.java)
    }

    @Provides
    @Singleton
    fun provideSchoolDirectoryApi(retrofit: Retrofit): SchoolDirectoryApi {
        return retrofit.create(SchoolDirectoryApi::class.java)
    }

    /**
     * Written as an expression body, but it does the same as the block-bodied providers above.
     */
    @Provides
    @Singleton
    fun provideStaffDirectoryApi(retrofit: Retrofit): StaffDirectoryApi = retrofit.create(StaffDirectoryApi::class.java)

    @Provides
    @Singleton
    fun provideMyClassTeachersApi(retrofit: Retrofit): MyClassTeachersApi = retrofit.create(MyClassTeachersApi::class.java)
}
