/*
 * Builds TeacherAttendanceViewModel objects for the Dagger graph from five providers: a teacher
 * attendance repository, a session manager, a location service, an academic calendar repository
 * and a Context. The graph calls create once with the providers. Each later get call pulls a value
 * from every provider and passes them to newInstance, which calls the view model constructor.
 * Nothing is cached here, so whether two view models share a dependency depends only on how that
 * provider is scoped.
 */
package com.ralvavik.school.features.teacherattendance.presentation;

import android.content.Context;

import com.ralvavik.school.core.location.LocationService;
import com.ralvavik.school.features.teacherattendance.data.repository.AcademicCalendarRepository;
import com.ralvavik.school.features.teacherattendance.data.repository.TeacherAttendanceRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherAttendanceViewModel_Factory implements Factory<TeacherAttendanceViewModel> {
  /**
   * Providers are stored instead of resolved values, so no dependency is built until get runs.
   */
  private final Provider<TeacherAttendanceRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<LocationService> locationServiceProvider;

  private final Provider<AcademicCalendarRepository> calendarRepoProvider;

  private final Provider<Context> appContextProvider;

  public TeacherAttendanceViewModel_Factory(Provider<TeacherAttendanceRepository> repoProvider,
      Provider<SessionManager> sessionProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<AcademicCalendarRepository> calendarRepoProvider,
      Provider<Context> appContextProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.locationServiceProvider = locationServiceProvider;
    this.calendarRepoProvider = calendarRepoProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TeacherAttendanceViewModel get() {
    // Providers are asked in constructor order, repository first and Context last, and every call
    // returns a new view model.
    return newInstance(repoProvider.get(), sessionProvider.get(), locationServiceProvider.get(), calendarRepoProvider.get(), appContextProvider.get());
  }

  public static TeacherAttendanceViewModel_Factory create(
      Provider<TeacherAttendanceRepository> repoProvider,
      Provider<SessionManager> sessionProvider,
      Provider<LocationService> locationServiceProvider,
      Provider<AcademicCalendarRepository> calendarRepoProvider,
      Provider<Context> appContextProvider) {
    return new TeacherAttendanceViewModel_Factory(repoProvider, sessionProvider, locationServiceProvider, calendarRepoProvider, appContextProvider);
  }

  /**
   * Lets code that already holds the five dependencies build the view model without providers; its
   * parameter order has to match the view model constructor.
   */
  public static TeacherAttendanceViewModel newInstance(TeacherAttendanceRepository repo,
      SessionManager session, LocationService locationService,
      AcademicCalendarRepository calendarRepo, Context appContext) {
    return new TeacherAttendanceViewModel(repo, session, locationService, calendarRepo, appContext);
  }
}
