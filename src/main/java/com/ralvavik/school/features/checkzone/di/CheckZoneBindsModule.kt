/*
 * Tells Hilt to satisfy every CheckZoneRepository request in the singleton component with
 * CheckZoneRepositoryImpl.
 */
package com.ralvavik.school.features.checkzone.di

import com.ralvavik.school.features.checkzone.data.repository.CheckZoneRepositoryImpl
import com.ralvavik.school.features.checkzone.domain.repository.CheckZoneRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class CheckZoneBindsModule {
    @Binds
    @Singleton
    abstract fun bindCheckZoneRepository(impl: CheckZoneRepositoryImpl): CheckZoneRepository
}
