/*
 * Supplies AcademicCalendarApi to Dagger by passing a Retrofit from the stored Provider to
 * TeacherAttendanceModule's provideAcademicCalendarApi. The static provide method wraps that
 * module call in a null check, so a null from the module fails at injection time rather than at
 * first use.
 */
package com.ralvavik.school.features.teacherattendance.di;

import com.ralvavik.school.features.teacherattendance.data.remote.AcademicCalendarApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TeacherAttendanceModule_ProvideAcademicCalendarApiFactory implements Factory<AcademicCalendarApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TeacherAttendanceModule_ProvideAcademicCalendarApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AcademicCalendarApi get() {
    // Retrofit is fetched on each call, and whether it is the same instance each time depends on
    // its own binding.
    return provideAcademicCalendarApi(retrofitProvider.get());
  }

  public static TeacherAttendanceModule_ProvideAcademicCalendarApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TeacherAttendanceModule_ProvideAcademicCalendarApiFactory(retrofitProvider);
  }

  public static AcademicCalendarApi provideAcademicCalendarApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(TeacherAttendanceModule.INSTANCE.provideAcademicCalendarApi(retrofit));
  }
}
