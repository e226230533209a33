/*
 * Builds MySalaryViewModel objects. get takes a MySalaryApi straight from the stored provider,
 * with no repository in between, and newInstance passes it to the constructor.
 */
package com.ralvavik.school.features.mysalary.presentation;

import com.ralvavik.school.features.mysalary.data.MySalaryApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MySalaryViewModel_Factory implements Factory<MySalaryViewModel> {
  private final Provider<MySalaryApi> apiProvider;

  public MySalaryViewModel_Factory(Provider<MySalaryApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MySalaryViewModel get() {
    // No caching: each call creates a new view model and fetches the API again.
    return newInstance(apiProvider.get());
  }

  public static MySalaryViewModel_Factory create(Provider<MySalaryApi> apiProvider) {
    return new MySalaryViewModel_Factory(apiProvider);
  }

  /**
   * Static path for callers that already hold a MySalaryApi.
   */
  public static MySalaryViewModel newInstance(MySalaryApi api) {
    return new MySalaryViewModel(api);
  }
}
