/*
 * Builds StudentAttendanceViewModel instances for Dagger from a StudentAttendanceRepository
 * provider and a SessionManager provider.
 */
package com.ralvavik.school.features.studentattendance.presentation;

import com.ralvavik.school.features.studentattendance.data.repository.StudentAttendanceRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentAttendanceViewModel_Factory implements Factory<StudentAttendanceViewModel> {
  private final Provider<StudentAttendanceRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public StudentAttendanceViewModel_Factory(Provider<StudentAttendanceRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public StudentAttendanceViewModel get() {
    // The repository is fetched before the session, matching the constructor's parameter order.
    // Each get() makes a new view model with freshly resolved dependencies.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  /**
   * create() only stores the providers; nothing is resolved until get() runs.
   */
  public static StudentAttendanceViewModel_Factory create(
      Provider<StudentAttendanceRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new StudentAttendanceViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Static entry point that bypasses the providers when both dependencies already exist.
   */
  public static StudentAttendanceViewModel newInstance(StudentAttendanceRepository repo,
      SessionManager session) {
    return new StudentAttendanceViewModel(repo, session);
  }
}
