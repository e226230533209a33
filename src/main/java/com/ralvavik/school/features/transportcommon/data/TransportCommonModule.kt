/*
 * Gives Dagger one app-wide TransportCommonApi, which Retrofit builds from the injected shared
 * Retrofit instance.
 */
package com.ralvavik.school.features.transportcommon.data

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object TransportCommonModule {
    @Provides
    @Singleton
    fun provideTransportCommonApi(retrofit: Retrofit): TransportCommonApi =
        retrofit.create(TransportCommonApi::class.java)
}
