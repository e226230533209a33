/*
 * Builds StudentWeeklyReportViewModel from two dependencies, a WeeklyReportRepository and a
 * SessionManager. get resolves the repository provider first and the session provider second, then
 * passes both to newInstance, which calls the constructor in that argument order. create and
 * newInstance let callers build the factory or the view model directly.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentWeeklyReportViewModel_Factory implements Factory<StudentWeeklyReportViewModel> {
  private final Provider<WeeklyReportRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public StudentWeeklyReportViewModel_Factory(Provider<WeeklyReportRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public StudentWeeklyReportViewModel get() {
    // Both providers are queried on every call, so two view models built in turn may share or
    // differ in their repository and session depending on the providers' scoping.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static StudentWeeklyReportViewModel_Factory create(
      Provider<WeeklyReportRepository> repoProvider, Provider<SessionManager> sessionProvider) {
    return new StudentWeeklyReportViewModel_Factory(repoProvider, sessionProvider);
  }

  public static StudentWeeklyReportViewModel newInstance(WeeklyReportRepository repo,
      SessionManager session) {
    return new StudentWeeklyReportViewModel(repo, session);
  }
}
