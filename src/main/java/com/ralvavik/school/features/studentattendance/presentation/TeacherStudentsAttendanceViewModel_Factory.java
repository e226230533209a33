/*
 * Builds TeacherStudentsAttendanceViewModel instances for Dagger from a
 * StudentAttendanceRepository provider and a SessionManager provider. These are the same two
 * dependencies that the student-side view model factory uses.
 */
package com.ralvavik.school.features.studentattendance.presentation;

import com.ralvavik.school.features.studentattendance.data.repository.StudentAttendanceRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherStudentsAttendanceViewModel_Factory implements Factory<TeacherStudentsAttendanceViewModel> {
  private final Provider<StudentAttendanceRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public TeacherStudentsAttendanceViewModel_Factory(
      Provider<StudentAttendanceRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TeacherStudentsAttendanceViewModel get() {
    // The providers are resolved on every call, repository first and session second, so the view
    // model receives whatever instances those bindings currently give.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static TeacherStudentsAttendanceViewModel_Factory create(
      Provider<StudentAttendanceRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new TeacherStudentsAttendanceViewModel_Factory(repoProvider, sessionProvider);
  }

  /**
   * Direct constructor route for callers that already hold both dependencies.
   */
  public static TeacherStudentsAttendanceViewModel newInstance(StudentAttendanceRepository repo,
      SessionManager session) {
    return new TeacherStudentsAttendanceViewModel(repo, session);
  }
}
