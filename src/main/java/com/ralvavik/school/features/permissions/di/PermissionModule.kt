/*
 * Hilt wiring that supplies a single application-wide PermissionApi, which the shared Retrofit
 * instance builds from that interface's annotations.
 */
package com.ralvavik.school.features.permissions.di

import com.ralvavik.school.features.permissions.PermissionApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object PermissionModule {
    /**
     * Because of singleton scope, every injection site shares the same Retrofit-created proxy.
     */
    @Provides @Singleton
    fun providePermissionApi(retrofit: Retrofit): PermissionApi = retrofit.create(PermissionApi::class.java)
}
