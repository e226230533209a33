/*
 * Builds WeeklyReportDetailViewModel for Hilt from a WeeklyReportRepository. get resolves the
 * repository provider on each call and passes the result to newInstance, which calls the
 * constructor; create and newInstance let callers build the factory or the view model directly.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeeklyReportDetailViewModel_Factory implements Factory<WeeklyReportDetailViewModel> {
  private final Provider<WeeklyReportRepository> repoProvider;

  public WeeklyReportDetailViewModel_Factory(Provider<WeeklyReportRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public WeeklyReportDetailViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static WeeklyReportDetailViewModel_Factory create(
      Provider<WeeklyReportRepository> repoProvider) {
    return new WeeklyReportDetailViewModel_Factory(repoProvider);
  }

  public static WeeklyReportDetailViewModel newInstance(WeeklyReportRepository repo) {
    return new WeeklyReportDetailViewModel(repo);
  }
}
