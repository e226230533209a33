/*
 * Builds an EmployeeLeaveRepository for the dependency graph. create wraps a Provider of
 * EmployeeLeaveApi, and each get call pulls an API from that provider and passes it to
 * newInstance, which calls the repository constructor.
 */
package com.ralvavik.school.features.employeeleave.data.repository;

import com.ralvavik.school.features.employeeleave.data.remote.EmployeeLeaveApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmployeeLeaveRepository_Factory implements Factory<EmployeeLeaveRepository> {
  private final Provider<EmployeeLeaveApi> apiProvider;

  public EmployeeLeaveRepository_Factory(Provider<EmployeeLeaveApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public EmployeeLeaveRepository get() {
    // A new repository is built on every get call, so any sharing of one instance depends on how
    // callers scope this factory.
    return newInstance(apiProvider.get());
  }

  public static EmployeeLeaveRepository_Factory create(Provider<EmployeeLeaveApi> apiProvider) {
    return new EmployeeLeaveRepository_Factory(apiProvider);
  }

  public static EmployeeLeaveRepository newInstance(EmployeeLeaveApi api) {
    return new EmployeeLeaveRepository(api);
  }
}
