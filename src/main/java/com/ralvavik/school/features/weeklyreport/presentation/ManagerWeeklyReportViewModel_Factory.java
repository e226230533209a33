/*
 * Builds ManagerWeeklyReportViewModel for Hilt from a WeeklyReportRepository alone. get resolves
 * the repository provider on each call and forwards it to newInstance, which calls the
 * constructor; create wraps a provider, while newInstance skips providers entirely for callers
 * that already hold a repository.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagerWeeklyReportViewModel_Factory implements Factory<ManagerWeeklyReportViewModel> {
  private final Provider<WeeklyReportRepository> repoProvider;

  public ManagerWeeklyReportViewModel_Factory(Provider<WeeklyReportRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public ManagerWeeklyReportViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static ManagerWeeklyReportViewModel_Factory create(
      Provider<WeeklyReportRepository> repoProvider) {
    return new ManagerWeeklyReportViewModel_Factory(repoProvider);
  }

  public static ManagerWeeklyReportViewModel newInstance(WeeklyReportRepository repo) {
    return new ManagerWeeklyReportViewModel(repo);
  }
}
