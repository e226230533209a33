/*
 * Supplies the EmployeePenaltyRewardApi binding. get takes a Retrofit instance from the stored
 * provider and passes it to the static provideEmployeePenaltyRewardApi. That method calls the
 * module singleton's method of the same name and checks the result.
 */
package com.ralvavik.school.features.employeepenalties.di;

import com.ralvavik.school.features.employeepenalties.data.remote.EmployeePenaltyRewardApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EmployeePenaltyRewardModule_ProvideEmployeePenaltyRewardApiFactory implements Factory<EmployeePenaltyRewardApi> {
  private final Provider<Retrofit> retrofitProvider;

  public EmployeePenaltyRewardModule_ProvideEmployeePenaltyRewardApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EmployeePenaltyRewardApi get() {
    return provideEmployeePenaltyRewardApi(retrofitProvider.get());
  }

  public static EmployeePenaltyRewardModule_ProvideEmployeePenaltyRewardApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new EmployeePenaltyRewardModule_ProvideEmployeePenaltyRewardApiFactory(retrofitProvider);
  }

  public static EmployeePenaltyRewardApi provideEmployeePenaltyRewardApi(Retrofit retrofit) {
    // A null return from the module method makes checkNotNullFromProvides throw here, so a missing
    // API shows up at injection time instead of at its first request.
    return Preconditions.checkNotNullFromProvides(EmployeePenaltyRewardModule.INSTANCE.provideEmployeePenaltyRewardApi(retrofit));
  }
}
