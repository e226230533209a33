/*
 * Exposes the penalty and reward API to dependency injection as a Retrofit-built implementation
 * using the graph's Retrofit configuration; @Singleton keeps one instance per component.
 */
package com.ralvavik.school.features.employeepenalties.di

import com.ralvavik.school.features.employeepenalties.data.remote.EmployeePenaltyRewardApi
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
object EmployeePenaltyRewardModule {
    @Provides
    @Singleton
    fun provideEmployeePenaltyRewardApi(retrofit: Retrofit): EmployeePenaltyRewardApi =
        retrofit.create(EmployeePenaltyRewardApi::class.java)
}
