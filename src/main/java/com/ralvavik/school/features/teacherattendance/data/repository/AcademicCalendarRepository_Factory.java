/*
 * Dagger factory for AcademicCalendarRepository. create() wraps the API Provider, and each get()
 * fetches an AcademicCalendarApi from it and hands it to newInstance, which calls the repository
 * constructor.
 */
package com.ralvavik.school.features.teacherattendance.data.repository;

import com.ralvavik.school.features.teacherattendance.data.remote.AcademicCalendarApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AcademicCalendarRepository_Factory implements Factory<AcademicCalendarRepository> {
  /**
   * Kept as a Provider so the API is resolved when get() runs, not when the factory is wired.
   */
  private final Provider<AcademicCalendarApi> apiProvider;

  public AcademicCalendarRepository_Factory(Provider<AcademicCalendarApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AcademicCalendarRepository get() {
    return newInstance(apiProvider.get());
  }

  public static AcademicCalendarRepository_Factory create(
      Provider<AcademicCalendarApi> apiProvider) {
    return new AcademicCalendarRepository_Factory(apiProvider);
  }

  public static AcademicCalendarRepository newInstance(AcademicCalendarApi api) {
    return new AcademicCalendarRepository(api);
  }
}
