/*
 * Produces AttendanceRegisterRepository from the attendance register API and an Android Context.
 * Each is fetched from its provider on every get() call and handed to the repository constructor.
 */
package com.ralvavik.school.features.attendanceregister.data.repository;

import android.content.Context;

import com.ralvavik.school.features.attendanceregister.data.remote.AttendanceRegisterApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttendanceRegisterRepository_Factory implements Factory<AttendanceRegisterRepository> {
  private final Provider<AttendanceRegisterApi> apiProvider;

  /**
   * Supplies the Context passed as the repository's second constructor argument. Which Context it
   * is depends on the binding behind this provider.
   */
  private final Provider<Context> appContextProvider;

  public AttendanceRegisterRepository_Factory(Provider<AttendanceRegisterApi> apiProvider,
      Provider<Context> appContextProvider) {
    this.apiProvider = apiProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public AttendanceRegisterRepository get() {
    return newInstance(apiProvider.get(), appContextProvider.get());
  }

  public static AttendanceRegisterRepository_Factory create(
      Provider<AttendanceRegisterApi> apiProvider, Provider<Context> appContextProvider) {
    return new AttendanceRegisterRepository_Factory(apiProvider, appContextProvider);
  }

  /**
   * Direct construction path for callers already holding both the API and a Context.
   */
  public static AttendanceRegisterRepository newInstance(AttendanceRegisterApi api,
      Context appContext) {
    return new AttendanceRegisterRepository(api, appContext);
  }
}
