/*
 * Supplies AcademicCalendarRepository by passing an AcademicCalendarApi from its Provider to
 * TeacherAttendanceModule's provideAcademicCalendarRepository, reached through the module's shared
 * INSTANCE. AcademicCalendarRepository_Factory calls the constructor directly, while this path
 * goes through the module method.
 */
package com.ralvavik.school.features.teacherattendance.di;

import com.ralvavik.school.features.teacherattendance.data.remote.AcademicCalendarApi;
import com.ralvavik.school.features.teacherattendance.data.repository.AcademicCalendarRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TeacherAttendanceModule_ProvideAcademicCalendarRepositoryFactory implements Factory<AcademicCalendarRepository> {
  private final Provider<AcademicCalendarApi> apiProvider;

  public TeacherAttendanceModule_ProvideAcademicCalendarRepositoryFactory(
      Provider<AcademicCalendarApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AcademicCalendarRepository get() {
    return provideAcademicCalendarRepository(apiProvider.get());
  }

  public static TeacherAttendanceModule_ProvideAcademicCalendarRepositoryFactory create(
      Provider<AcademicCalendarApi> apiProvider) {
    return new TeacherAttendanceModule_ProvideAcademicCalendarRepositoryFactory(apiProvider);
  }

  public static AcademicCalendarRepository provideAcademicCalendarRepository(
      AcademicCalendarApi api) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // injected code never receives a null repository from this method.
    return Preconditions.checkNotNullFromProvides(TeacherAttendanceModule.INSTANCE.provideAcademicCalendarRepository(api));
  }
}
