/*
 * Builds TeacherWeeklyReportViewModel from a WeeklyReportRepository and a SessionManager. get asks
 * the repository provider first and the session provider second, on every call, then hands both to
 * newInstance, which calls the constructor with the same argument order. create and newInstance
 * let callers make the factory or the view model directly.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

import com.ralvavik.school.features.weeklyreport.data.repository.WeeklyReportRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherWeeklyReportViewModel_Factory implements Factory<TeacherWeeklyReportViewModel> {
  private final Provider<WeeklyReportRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public TeacherWeeklyReportViewModel_Factory(Provider<WeeklyReportRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TeacherWeeklyReportViewModel get() {
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static TeacherWeeklyReportViewModel_Factory create(
      Provider<WeeklyReportRepository> repoProvider, Provider<SessionManager> sessionProvider) {
    return new TeacherWeeklyReportViewModel_Factory(repoProvider, sessionProvider);
  }

  public static TeacherWeeklyReportViewModel newInstance(WeeklyReportRepository repo,
      SessionManager session) {
    // The constructor is called directly with the given arguments and no null check, so a provider
    // that yields null passes that null straight in.
    return new TeacherWeeklyReportViewModel(repo, session);
  }
}
