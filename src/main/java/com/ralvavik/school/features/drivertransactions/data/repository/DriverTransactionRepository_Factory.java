/*
 * Builds DriverTransactionRepository objects for Dagger from a single DriverTransactionApi
 * provider. Unlike the GPS report repository in this package, it takes no cache. get resolves the
 * API on every call and passes it to newInstance.
 */
package com.ralvavik.school.features.drivertransactions.data.repository;

import com.ralvavik.school.features.drivertransactions.data.remote.DriverTransactionApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverTransactionRepository_Factory implements Factory<DriverTransactionRepository> {
  private final Provider<DriverTransactionApi> apiProvider;

  public DriverTransactionRepository_Factory(Provider<DriverTransactionApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DriverTransactionRepository get() {
    return newInstance(apiProvider.get());
  }

  public static DriverTransactionRepository_Factory create(
      Provider<DriverTransactionApi> apiProvider) {
    return new DriverTransactionRepository_Factory(apiProvider);
  }

  /**
   * This is the direct constructor path for callers that already hold an API instance.
   */
  public static DriverTransactionRepository newInstance(DriverTransactionApi api) {
    return new DriverTransactionRepository(api);
  }
}
