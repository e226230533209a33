/*
 * Lets Dagger inject a DriverApi that Retrofit implements from the interface declaration.
 */
package com.ralvavik.school.features.drivers.data

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

/** Provides the driver feature's [DriverApi]. */
@Module
object DriverModule {
    /**
     * Singleton scope keeps one created DriverApi per component instead of building one for each
     * injection.
     */
    @Provides @Singleton
    fun provideDriverApi(retrofit: Retrofit): DriverApi = retrofit.create(DriverApi::class.java)
}
