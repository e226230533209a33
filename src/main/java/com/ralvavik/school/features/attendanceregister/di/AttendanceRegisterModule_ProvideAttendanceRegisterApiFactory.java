/*
 * Adapts AttendanceRegisterModule's provideAttendanceRegisterApi method into a Dagger Factory. A
 * Retrofit instance is taken from the provider on each get() call and used to build the API.
 */
package com.ralvavik.school.features.attendanceregister.di;

import com.ralvavik.school.features.attendanceregister.data.remote.AttendanceRegisterApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AttendanceRegisterModule_ProvideAttendanceRegisterApiFactory implements Factory<AttendanceRegisterApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AttendanceRegisterModule_ProvideAttendanceRegisterApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AttendanceRegisterApi get() {
    return provideAttendanceRegisterApi(retrofitProvider.get());
  }

  public static AttendanceRegisterModule_ProvideAttendanceRegisterApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AttendanceRegisterModule_ProvideAttendanceRegisterApiFactory(retrofitProvider);
  }

  public static AttendanceRegisterApi provideAttendanceRegisterApi(Retrofit retrofit) {
    // Calls through the module's singleton instance. checkNotNullFromProvides turns a null return
    // into a NullPointerException, so callers never receive a null AttendanceRegisterApi.
    return Preconditions.checkNotNullFromProvides(AttendanceRegisterModule.INSTANCE.provideAttendanceRegisterApi(retrofit));
  }
}
