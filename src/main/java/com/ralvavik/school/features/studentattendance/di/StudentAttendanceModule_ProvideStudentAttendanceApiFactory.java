/*
 * Exposes StudentAttendanceModule's StudentAttendanceApi provider method as a Dagger factory:
 * get() takes the Retrofit instance from its provider and passes it to the module's shared
 * INSTANCE.
 */
package com.ralvavik.school.features.studentattendance.di;

import com.ralvavik.school.features.studentattendance.data.remote.StudentAttendanceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class StudentAttendanceModule_ProvideStudentAttendanceApiFactory implements Factory<StudentAttendanceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public StudentAttendanceModule_ProvideStudentAttendanceApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StudentAttendanceApi get() {
    return provideStudentAttendanceApi(retrofitProvider.get());
  }

  public static StudentAttendanceModule_ProvideStudentAttendanceApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new StudentAttendanceModule_ProvideStudentAttendanceApiFactory(retrofitProvider);
  }

  public static StudentAttendanceApi provideStudentAttendanceApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // consumers of this binding never receive a null api.
    return Preconditions.checkNotNullFromProvides(StudentAttendanceModule.INSTANCE.provideStudentAttendanceApi(retrofit));
  }
}
