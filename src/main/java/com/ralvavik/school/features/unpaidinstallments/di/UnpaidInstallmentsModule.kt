/*
 * Provides the unpaid-installments Retrofit API to Dagger, built from the shared Retrofit
 * instance.
 */
package com.ralvavik.school.features.unpaidinstallments.di

import com.ralvavik.school.features.unpaidinstallments.data.remote.UnpaidInstallmentsApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object UnpaidInstallmentsModule {
    /**
     * Singleton scope gives every consumer in the component the same generated proxy.
     */
    @Provides
    @Singleton
    fun provideUnpaidInstallmentsApi(retrofit: Retrofit): UnpaidInstallmentsApi =
        retrofit.create(UnpaidInstallmentsApi::class.java)
}
