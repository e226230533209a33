/*
 * Builds TeacherAttendanceMapViewModel objects from four providers: the teacher attendance API,
 * the attendance repository, a school directory repository and the session manager. create stores
 * the providers once, and each get call resolves all four and passes them through newInstance to
 * the constructor. No view model is kept, so sharing of the API or repositories comes only from
 * how each provider is scoped.
 */
package com.ralvavik.school.features.teacherattendancemap.presentation;

import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryRepository;
import com.ralvavik.school.features.teacherattendance.data.remote.TeacherAttendanceApi;
import com.ralvavik.school.features.teacherattendance.data.repository.TeacherAttendanceRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherAttendanceMapViewModel_Factory implements Factory<TeacherAttendanceMapViewModel> {
  private final Provider<TeacherAttendanceApi> apiProvider;

  private final Provider<TeacherAttendanceRepository> attendanceRepoProvider;

  private final Provider<SchoolDirectoryRepository> directoryProvider;

  private final Provider<SessionManager> sessionProvider;

  public TeacherAttendanceMapViewModel_Factory(Provider<TeacherAttendanceApi> apiProvider,
      Provider<TeacherAttendanceRepository> attendanceRepoProvider,
      Provider<SchoolDirectoryRepository> directoryProvider,
      Provider<SessionManager> sessionProvider) {
    this.apiProvider = apiProvider;
    this.attendanceRepoProvider = attendanceRepoProvider;
    this.directoryProvider = directoryProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public TeacherAttendanceMapViewModel get() {
    // Resolution runs in constructor order: API, attendance repository, directory, then session. A
    // failing provider stops construction before later ones are asked.
    return newInstance(apiProvider.get(), attendanceRepoProvider.get(), directoryProvider.get(), sessionProvider.get());
  }

  public static TeacherAttendanceMapViewModel_Factory create(
      Provider<TeacherAttendanceApi> apiProvider,
      Provider<TeacherAttendanceRepository> attendanceRepoProvider,
      Provider<SchoolDirectoryRepository> directoryProvider,
      Provider<SessionManager> sessionProvider) {
    return new TeacherAttendanceMapViewModel_Factory(apiProvider, attendanceRepoProvider, directoryProvider, sessionProvider);
  }

  /**
   * Used when all four dependencies are already in hand; arguments go to the constructor unchanged
   * and in the same order.
   */
  public static TeacherAttendanceMapViewModel newInstance(TeacherAttendanceApi api,
      TeacherAttendanceRepository attendanceRepo, SchoolDirectoryRepository directory,
      SessionManager session) {
    return new TeacherAttendanceMapViewModel(api, attendanceRepo, directory, session);
  }
}
