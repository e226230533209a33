/*
 * Dagger module that builds the LearningVideoApi from the injected Retrofit instance, so the API
 * shares its configuration.
 */
package com.ralvavik.school.features.learning.di

import com.ralvavik.school.features.learning.data.LearningVideoApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object LearningModule {
    /**
     * Singleton scope means the API is created only once.
     */
    @Provides @Singleton
    fun provideLearningVideoApi(retrofit: Retrofit): LearningVideoApi =
        retrofit.create(LearningVideoApi::class.java)
}
