/*
 * Builds a TeacherLateAttendanceRepository from a provider for the late-attendance API and a
 * provider for the application Context. get resolves both values on every call and hands them to
 * newInstance, so each call creates a new repository. Any sharing comes from the binding's scope,
 * not from this class.
 */
package com.ralvavik.school.features.teacherlateattendance.data.repository;

import android.content.Context;

import com.ralvavik.school.features.teacherlateattendance.data.remote.TeacherLateAttendanceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TeacherLateAttendanceRepository_Factory implements Factory<TeacherLateAttendanceRepository> {
  private final Provider<TeacherLateAttendanceApi> apiProvider;

  private final Provider<Context> appContextProvider;

  public TeacherLateAttendanceRepository_Factory(Provider<TeacherLateAttendanceApi> apiProvider,
      Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TeacherLateAttendanceRepository get() {
    // The API provider is queried before the Context provider, which matters only if resolving one
    // has side effects on the other.
    return newInstance(apiProvider.get(), appContextProvider.get());
  }

  public static TeacherLateAttendanceRepository_Factory create(
      Provider<TeacherLateAttendanceApi> apiProvider, Provider<Context> appContextProvider) {
    return new TeacherLateAttendanceRepository_Factory(apiProvider, appContextProvider);
  }

  /**
   * Static constructor path for callers that already hold an API and a Context.
   */
  public static TeacherLateAttendanceRepository newInstance(TeacherLateAttendanceApi api,
      Context appContext) {
    return new TeacherLateAttendanceRepository(api, appContext);
  }
}
