/*
 * Declares how the BusLocationApi that BusLocationRepository receives through its constructor is
 * built for injection.
 */
package com.ralvavik.school.features.buslocation.di

import com.ralvavik.school.features.buslocation.data.remote.BusLocationApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object BusLocationModule {
    @Provides
    @Singleton
    fun provideBusLocationApi(retrofit: Retrofit): BusLocationApi =
        retrofit.create(BusLocationApi::class.java)
}
