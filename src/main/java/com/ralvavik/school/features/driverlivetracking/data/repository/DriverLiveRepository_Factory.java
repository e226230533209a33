/*
 * Builds DriverLiveRepository objects for Dagger. get resolves a DriverLiveApi from the stored
 * provider on each call and passes it to newInstance, so every call constructs a new repository.
 */
package com.ralvavik.school.features.driverlivetracking.data.repository;

import com.ralvavik.school.features.driverlivetracking.data.remote.DriverLiveApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DriverLiveRepository_Factory implements Factory<DriverLiveRepository> {
  private final Provider<DriverLiveApi> apiProvider;

  public DriverLiveRepository_Factory(Provider<DriverLiveApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DriverLiveRepository get() {
    return newInstance(apiProvider.get());
  }

  public static DriverLiveRepository_Factory create(Provider<DriverLiveApi> apiProvider) {
    return new DriverLiveRepository_Factory(apiProvider);
  }

  /**
   * This static path is for callers that already hold the API. It skips the provider and calls the
   * constructor directly.
   */
  public static DriverLiveRepository newInstance(DriverLiveApi api) {
    return new DriverLiveRepository(api);
  }
}
