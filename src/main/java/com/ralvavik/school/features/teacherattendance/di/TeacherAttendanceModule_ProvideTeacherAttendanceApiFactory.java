/*
 * Supplies TeacherAttendanceApi, the type TeacherAttendanceRepository_Factory takes first, by
 * giving a Retrofit from the stored Provider to TeacherAttendanceModule's
 * provideTeacherAttendanceApi. Each create() call builds a new factory around the given Provider.
 */
package com.ralvavik.school.features.teacherattendance.di;

import com.ralvavik.school.features.teacherattendance.data.remote.TeacherAttendanceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TeacherAttendanceModule_ProvideTeacherAttendanceApiFactory implements Factory<TeacherAttendanceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TeacherAttendanceModule_ProvideTeacherAttendanceApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TeacherAttendanceApi get() {
    return provideTeacherAttendanceApi(retrofitProvider.get());
  }

  public static TeacherAttendanceModule_ProvideTeacherAttendanceApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TeacherAttendanceModule_ProvideTeacherAttendanceApiFactory(retrofitProvider);
  }

  /**
   * Static so code that already holds a Retrofit can call the module directly, and the null check
   * means a null API fails here, not when it is first used.
   */
  public static TeacherAttendanceApi provideTeacherAttendanceApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(TeacherAttendanceModule.INSTANCE.provideTeacherAttendanceApi(retrofit));
  }
}
