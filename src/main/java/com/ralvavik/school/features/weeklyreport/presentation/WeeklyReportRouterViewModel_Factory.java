/*
 * Builds WeeklyReportRouterViewModel from a SessionManager alone; unlike the other weekly report
 * view models here it takes no repository. get pulls a session from its provider on each call, and
 * newInstance forwards it to the constructor.
 */
package com.ralvavik.school.features.weeklyreport.presentation;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WeeklyReportRouterViewModel_Factory implements Factory<WeeklyReportRouterViewModel> {
  private final Provider<SessionManager> sessionProvider;

  public WeeklyReportRouterViewModel_Factory(Provider<SessionManager> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public WeeklyReportRouterViewModel get() {
    return newInstance(sessionProvider.get());
  }

  public static WeeklyReportRouterViewModel_Factory create(
      Provider<SessionManager> sessionProvider) {
    return new WeeklyReportRouterViewModel_Factory(sessionProvider);
  }

  public static WeeklyReportRouterViewModel newInstance(SessionManager session) {
    return new WeeklyReportRouterViewModel(session);
  }
}
