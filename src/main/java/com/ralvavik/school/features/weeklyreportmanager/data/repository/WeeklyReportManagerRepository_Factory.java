/*
 * Builds WeeklyReportManagerRepository for Dagger. get() asks the provider for an api and passes
 * it to the repository constructor, so each call yields a new repository. create wraps a provider,
 * and newInstance builds directly from an api already in hand.
 */
package com.ralvavik.school.features.weeklyreportmanager.data.repository;

import com.ralvavik.school.features.weeklyreportmanager.data.remote.WeeklyReportManagerApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeeklyReportManagerRepository_Factory implements Factory<WeeklyReportManagerRepository> {
  private final Provider<WeeklyReportManagerApi> apiProvider;

  public WeeklyReportManagerRepository_Factory(Provider<WeeklyReportManagerApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public WeeklyReportManagerRepository get() {
    // The provider is read on every get(), not once in the constructor.
    return newInstance(apiProvider.get());
  }

  public static WeeklyReportManagerRepository_Factory create(Provider<WeeklyReportManagerApi> apiProvider) {
    return new WeeklyReportManagerRepository_Factory(apiProvider);
  }

  /**
   * Lets callers that already hold an api build a repository without going through a provider.
   */
  public static WeeklyReportManagerRepository newInstance(WeeklyReportManagerApi api) {
    return new WeeklyReportManagerRepository(api);
  }
}
