/*
 * Builds WeeklyReportManagerViewModel for Dagger. get() takes a repository from the provider and
 * constructs a fresh view model on each call. create and newInstance are the static ways in, one
 * from a provider and one from a ready repository.
 */
package com.ralvavik.school.features.weeklyreportmanager.presentation;

import com.ralvavik.school.features.weeklyreportmanager.data.repository.WeeklyReportManagerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeeklyReportManagerViewModel_Factory implements Factory<WeeklyReportManagerViewModel> {
  private final Provider<WeeklyReportManagerRepository> repoProvider;

  public WeeklyReportManagerViewModel_Factory(Provider<WeeklyReportManagerRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public WeeklyReportManagerViewModel get() {
    // A new view model is created on every get(), using whatever repository the provider returns
    // then.
    return newInstance(repoProvider.get());
  }

  public static WeeklyReportManagerViewModel_Factory create(
      Provider<WeeklyReportManagerRepository> repoProvider) {
    return new WeeklyReportManagerViewModel_Factory(repoProvider);
  }

  public static WeeklyReportManagerViewModel newInstance(WeeklyReportManagerRepository repo) {
    return new WeeklyReportManagerViewModel(repo);
  }
}
