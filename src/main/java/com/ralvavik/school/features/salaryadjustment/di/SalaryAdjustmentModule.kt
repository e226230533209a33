/*
 * Binds SalaryAdjustmentApi once in Hilt's application-wide component, so the repository and every
 * other injection site share one Retrofit-generated proxy.
 */
package com.ralvavik.school.features.salaryadjustment.di

import com.ralvavik.school.features.salaryadjustment.data.remote.SalaryAdjustmentApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

/**
 * Hilt needs a Retrofit binding in the singleton component to build this.
 */
@Module
@InstallIn(SingletonComponent::class)
object SalaryAdjustmentModule {

    /** Creates the API from the shared [Retrofit] instance. */
    @Provides
    @Singleton
    fun provideSalaryAdjustmentApi(retrofit: Retrofit): SalaryAdjustmentApi =
        retrofit.create(SalaryAdjustmentApi::class.java)
}
