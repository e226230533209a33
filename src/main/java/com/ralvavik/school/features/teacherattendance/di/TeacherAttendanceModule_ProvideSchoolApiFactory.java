/*
 * Supplies SchoolApi, the type TeacherAttendanceRepository_Factory takes as its second dependency.
 * get() fetches a Retrofit from the Provider and passes it through the static provideSchoolApi to
 * the module's method of the same name.
 */
package com.ralvavik.school.features.teacherattendance.di;

import com.ralvavik.school.features.teacherattendance.data.remote.SchoolApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TeacherAttendanceModule_ProvideSchoolApiFactory implements Factory<SchoolApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TeacherAttendanceModule_ProvideSchoolApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SchoolApi get() {
    return provideSchoolApi(retrofitProvider.get());
  }

  public static TeacherAttendanceModule_ProvideSchoolApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TeacherAttendanceModule_ProvideSchoolApiFactory(retrofitProvider);
  }

  public static SchoolApi provideSchoolApi(Retrofit retrofit) {
    // A null result from the module becomes a NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(TeacherAttendanceModule.INSTANCE.provideSchoolApi(retrofit));
  }
}
