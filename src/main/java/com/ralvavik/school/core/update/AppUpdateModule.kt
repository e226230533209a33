package com.ralvavik.school.core.update

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Provides one AppUpdateApi, created from the shared Retrofit instance.
 */
@Module
object AppUpdateModule {
    @Provides
    @Singleton
    fun provideAppUpdateApi(retrofit: Retrofit): AppUpdateApi =
        retrofit.create(AppUpdateApi::class.java)
}
