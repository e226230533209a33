/*
 * Builds AttendanceRegisterViewModel for Dagger from repository and session manager providers.
 * Both are fixed at construction and queried on every get() call.
 */
package com.ralvavik.school.features.attendanceregister.presentation;

import com.ralvavik.school.features.attendanceregister.data.repository.AttendanceRegisterRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttendanceRegisterViewModel_Factory implements Factory<AttendanceRegisterViewModel> {
  private final Provider<AttendanceRegisterRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public AttendanceRegisterViewModel_Factory(Provider<AttendanceRegisterRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AttendanceRegisterViewModel get() {
    // A new view model is created per call. The repository and session objects are shared only if
    // their providers are scoped to return the same instance.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static AttendanceRegisterViewModel_Factory create(
      Provider<AttendanceRegisterRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new AttendanceRegisterViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Builds the view model from dependencies the caller already has, skipping providers.
   */
  public static AttendanceRegisterViewModel newInstance(AttendanceRegisterRepository repo,
      SessionManager session) {
    return new AttendanceRegisterViewModel(repo, session);
  }
}
