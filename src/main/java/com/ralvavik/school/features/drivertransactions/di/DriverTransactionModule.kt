/*
 * Builds the driver-transactions API client from the injected Retrofit and provides it as a
 * singleton, so consumers share one instance.
 */
package com.ralvavik.school.features.drivertransactions.di

import com.ralvavik.school.features.drivertransactions.data.remote.DriverTransactionApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Dagger module for the Driver Transactions feature.
 */
@Module
object DriverTransactionModule {

    @Provides
    @Singleton
    fun provideDriverTransactionApi(retrofit: Retrofit): DriverTransactionApi {
        // Retrofit generates the implementation from the interface, using the provided instance's
        // base URL and converters.
        return retrofit.create(DriverTransactionApi::class.java)
    }
}
