/*
 * Supplies one shared ReceiptsApi for the app, which Hilt can inject into ReceiptsRepository.
 */
package com.ralvavik.school.features.receipts.di

import com.ralvavik.school.features.receipts.data.remote.ReceiptsApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ReceiptsModule {
    /**
     * Requires a Retrofit binding in SingletonComponent; create() builds the API proxy from the
     * interface.
     */
    @Provides
    @Singleton
    fun provideReceiptsApi(retrofit: Retrofit): ReceiptsApi =
        retrofit.create(ReceiptsApi::class.java)
}
