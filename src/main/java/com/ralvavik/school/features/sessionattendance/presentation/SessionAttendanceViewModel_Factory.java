/*
 * Supplies SessionAttendanceViewModel objects from a repository provider and a session manager
 * provider. get() resolves both on each call and passes them to newInstance, which calls the view
 * model constructor, so each call builds a new view model.
 */
package com.ralvavik.school.features.sessionattendance.presentation;

import com.ralvavik.school.features.sessionattendance.data.repository.SessionAttendanceRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionAttendanceViewModel_Factory implements Factory<SessionAttendanceViewModel> {
  private final Provider<SessionAttendanceRepository> repoProvider;

  /**
   * Held as a provider like the repository, so the session manager is fetched only when a view
   * model is built.
   */
  private final Provider<SessionManager> sessionProvider;

  public SessionAttendanceViewModel_Factory(Provider<SessionAttendanceRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SessionAttendanceViewModel get() {
    // Order must match the constructor: repository first, then session manager.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static SessionAttendanceViewModel_Factory create(
      Provider<SessionAttendanceRepository> repoProvider, Provider<SessionManager> sessionProvider) {
    return new SessionAttendanceViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies, skipping the
   * providers.
   */
  public static SessionAttendanceViewModel newInstance(SessionAttendanceRepository repo,
      SessionManager session) {
    return new SessionAttendanceViewModel(repo, session);
  }
}
