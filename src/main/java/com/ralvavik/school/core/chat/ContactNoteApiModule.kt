/*
 * Hilt module that supplies ContactNoteApi app-wide by having the injected Retrofit generate it,
 * scoped so every consumer shares one client.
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
object ContactNoteApiModule {
    @Provides
    @Singleton
    fun provideContactNoteApi(retrofit: Retrofit): ContactNoteApi =
        retrofit.create(ContactNoteApi::class.java)
}
