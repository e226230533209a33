/*
 * Binds AuthRepositoryImpl as AuthRepository in Hilt's singleton component, so every injection of
 * the interface receives one shared instance.
 */
package com.ralvavik.school.features.auth.di

import com.ralvavik.school.features.auth.data.repository.AuthRepositoryImpl
import com.ralvavik.school.features.auth.domain.repository.AuthRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AuthBindsModule {

    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository
}
