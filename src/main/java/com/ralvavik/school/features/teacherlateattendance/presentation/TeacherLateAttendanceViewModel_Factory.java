/*
 * Creates TeacherLateAttendanceViewModel instances from three providers: the late-attendance
 * repository, the SessionManager and the PermissionsStore. get resolves all three and forwards
 * them to newInstance, which passes them to the constructor in that order. create wires the
 * factory from the providers, and newInstance serves callers that already hold resolved values.
 */
package com.ralvavik.school.features.teacherlateattendance.presentation;

import com.ralvavik.school.features.permissions.PermissionsStore;
import com.ralvavik.school.features.teacherlateattendance.data.repository.TeacherLateAttendanceRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherLateAttendanceViewModel_Factory implements Factory<TeacherLateAttendanceViewModel> {
  private final Provider<TeacherLateAttendanceRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<PermissionsStore> permissionsProvider;

  public TeacherLateAttendanceViewModel_Factory(
      Provider<TeacherLateAttendanceRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<PermissionsStore> permissionsProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public TeacherLateAttendanceViewModel get() {
    // Every call builds a new view model. The providers are queried in order, repository, session,
    // then permissions, so a failure in an earlier provider stops the later ones from running.
    return newInstance(repoProvider.get(), sessionProvider.get(), permissionsProvider.get());
  }

  public static TeacherLateAttendanceViewModel_Factory create(
      Provider<TeacherLateAttendanceRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<PermissionsStore> permissionsProvider) {
    return new TeacherLateAttendanceViewModel_Factory(repoProvider, sessionProvider, permissionsProvider);
  }

  public static TeacherLateAttendanceViewModel newInstance(TeacherLateAttendanceRepository repo,
      SessionManager session, PermissionsStore permissions) {
    // The argument order must match the view model's constructor. Because session and permissions
    // have different types, a mismatch would not compile.
    return new TeacherLateAttendanceViewModel(repo, session, permissions);
  }
}
