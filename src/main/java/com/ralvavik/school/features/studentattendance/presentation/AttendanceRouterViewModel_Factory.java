/*
 * Builds AttendanceRouterViewModel instances for Dagger from a single SessionManager provider,
 * which is resolved again on each get().
 */
package com.ralvavik.school.features.studentattendance.presentation;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttendanceRouterViewModel_Factory implements Factory<AttendanceRouterViewModel> {
  private final Provider<SessionManager> sessionProvider;

  public AttendanceRouterViewModel_Factory(Provider<SessionManager> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AttendanceRouterViewModel get() {
    return newInstance(sessionProvider.get());
  }

  public static AttendanceRouterViewModel_Factory create(Provider<SessionManager> sessionProvider) {
    return new AttendanceRouterViewModel_Factory(sessionProvider);
  }

  /**
   * Plain constructor call that lets code holding a SessionManager create the view model without
   * going through a Provider.
   */
  public static AttendanceRouterViewModel newInstance(SessionManager session) {
    return new AttendanceRouterViewModel(session);
  }
}
