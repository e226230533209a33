/*
 * Builds CreateWeeklyReportViewModel instances for Hilt from a WeeklyReportRepository. get pulls
 * the repository from its provider on each call, so each new view model gets whatever instance
 * that provider yields; newInstance runs the same construction with a repository already in hand.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateWeeklyReportViewModel_Factory implements Factory<CreateWeeklyReportViewModel> {
  private final Provider<WeeklyReportRepository> repoProvider;

  public CreateWeeklyReportViewModel_Factory(Provider<WeeklyReportRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public CreateWeeklyReportViewModel get() {
    return newInstance(repoProvider.get());
  }

  public static CreateWeeklyReportViewModel_Factory create(
      Provider<WeeklyReportRepository> repoProvider) {
    return new CreateWeeklyReportViewModel_Factory(repoProvider);
  }

  public static CreateWeeklyReportViewModel newInstance(WeeklyReportRepository repo) {
    return new CreateWeeklyReportViewModel(repo);
  }
}
