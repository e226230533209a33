/*
 * Supplies the TeacherLateAttendanceApi binding by taking Retrofit from its provider and passing
 * it to the module's singleton INSTANCE. No API object is kept here, so each get call repeats the
 * delegation.
 */
package com.ralvavik.school.features.teacherlateattendance.di;

import com.ralvavik.school.features.teacherlateattendance.data.remote.TeacherLateAttendanceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TeacherLateAttendanceModule_ProvideTeacherLateAttendanceApiFactory implements Factory<TeacherLateAttendanceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TeacherLateAttendanceModule_ProvideTeacherLateAttendanceApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TeacherLateAttendanceApi get() {
    return provideTeacherLateAttendanceApi(retrofitProvider.get());
  }

  public static TeacherLateAttendanceModule_ProvideTeacherLateAttendanceApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TeacherLateAttendanceModule_ProvideTeacherLateAttendanceApiFactory(retrofitProvider);
  }

  public static TeacherLateAttendanceApi provideTeacherLateAttendanceApi(Retrofit retrofit) {
    // Fails fast with an exception if the module method returns null instead of letting a null API
    // reach the repository.
    return Preconditions.checkNotNullFromProvides(TeacherLateAttendanceModule.INSTANCE.provideTeacherLateAttendanceApi(retrofit));
  }
}
