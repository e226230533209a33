/*
 * Makes Hilt supply ProfileRepositoryImpl wherever ProfileRepository is injected, as one instance
 * shared across the app's singleton component.
 */
package com.ralvavik.school.features.profile.di

import com.ralvavik.school.features.profile.data.repository.ProfileRepositoryImpl
import com.ralvavik.school.features.profile.domain.repository.ProfileRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ProfileBindsModule {
    @Binds @Singleton
    abstract fun bindProfileRepository(impl: ProfileRepositoryImpl): ProfileRepository
}
