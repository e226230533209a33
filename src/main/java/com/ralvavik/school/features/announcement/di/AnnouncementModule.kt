/*
 * Retrofit builds the AnnouncementApi implementation from its interface, and the Singleton scope
 * makes the Dagger component create it once and share it.
 */
package com.ralvavik.school.features.announcement.di

import com.ralvavik.school.features.announcement.data.AnnouncementApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object AnnouncementModule {

    @Provides
    @Singleton
    fun provideAnnouncementApi(retrofit: Retrofit): AnnouncementApi =
        retrofit.create(AnnouncementApi::class.java)
}
