/*
 * Hilt module that builds one ScheduledMessageApi from the injected Retrofit instance and scopes
 * it to the singleton component.
 */
package com.ralvavik.school.core.chat

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ScheduledMessageApiModule {
    @Provides @Singleton
    fun provideScheduledMessageApi(retrofit: Retrofit): ScheduledMessageApi =
        retrofit.create(ScheduledMessageApi::class.java)
}
