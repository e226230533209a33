/*
 * Builds an EmployeePenaltyRewardRepository for the dependency graph. The API provider is stored
 * at construction, and each get call resolves it and passes the API to newInstance, which calls
 * the repository constructor directly.
 */
package com.ralvavik.school.features.employeepenalties.data.repository;

import com.ralvavik.school.features.employeepenalties.data.remote.EmployeePenaltyRewardApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeePenaltyRewardRepository_Factory implements Factory<EmployeePenaltyRewardRepository> {
  private final Provider<EmployeePenaltyRewardApi> apiProvider;

  public EmployeePenaltyRewardRepository_Factory(
      Provider<EmployeePenaltyRewardApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public EmployeePenaltyRewardRepository get() {
    // No caching happens here, so every get call returns a new repository unless the factory is
    // wrapped in a scoping provider.
    return newInstance(apiProvider.get());
  }

  public static EmployeePenaltyRewardRepository_Factory create(
      Provider<EmployeePenaltyRewardApi> apiProvider) {
    return new EmployeePenaltyRewardRepository_Factory(apiProvider);
  }

  public static EmployeePenaltyRewardRepository newInstance(EmployeePenaltyRewardApi api) {
    return new EmployeePenaltyRewardRepository(api);
  }
}
