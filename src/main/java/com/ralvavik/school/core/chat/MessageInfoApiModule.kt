package com.ralvavik.school.core.chat

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Provides one MessageInfoApi, created from the shared Retrofit instance.
 */
@Module
object MessageInfoApiModule {
    @Provides
    @Singleton
    fun provideMessageInfoApi(retrofit: Retrofit): MessageInfoApi =
        retrofit.create(MessageInfoApi::class.java)
}
