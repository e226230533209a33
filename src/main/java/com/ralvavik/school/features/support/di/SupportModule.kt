/*
 * Dagger module exposing the support Retrofit API as a singleton.
 */
package com.ralvavik.school.features.support.di

import com.ralvavik.school.features.support.data.remote.SupportApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object SupportModule {

    @Provides
    @Singleton
    fun provideSupportApi(retrofit: Retrofit): SupportApi {
        // Retrofit generates the implementation from the interface's annotations.
        return retrofit.create(SupportApi::class.java)
    }
}
