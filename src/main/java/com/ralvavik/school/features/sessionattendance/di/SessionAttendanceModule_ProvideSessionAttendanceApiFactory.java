/*
 * Supplies the SessionAttendanceApi binding by taking a Retrofit instance from its provider and
 * handing it to the provider method on SessionAttendanceModule's singleton INSTANCE.
 */
package com.ralvavik.school.features.sessionattendance.di;

import com.ralvavik.school.features.sessionattendance.data.remote.SessionAttendanceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SessionAttendanceModule_ProvideSessionAttendanceApiFactory implements Factory<SessionAttendanceApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SessionAttendanceModule_ProvideSessionAttendanceApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SessionAttendanceApi get() {
    // Retrofit is looked up from its provider on each call, before the module method runs.
    return provideSessionAttendanceApi(retrofitProvider.get());
  }

  public static SessionAttendanceModule_ProvideSessionAttendanceApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SessionAttendanceModule_ProvideSessionAttendanceApiFactory(retrofitProvider);
  }

  public static SessionAttendanceApi provideSessionAttendanceApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null API never enters the graph.
    return Preconditions.checkNotNullFromProvides(SessionAttendanceModule.INSTANCE.provideSessionAttendanceApi(retrofit));
  }
}
