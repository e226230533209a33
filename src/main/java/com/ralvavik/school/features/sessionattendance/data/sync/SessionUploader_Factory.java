/*
 * Supplies SessionUploader objects built from a pending-session DAO and the remote API. get()
 * resolves both providers on each call and hands the values to newInstance, which calls the
 * uploader constructor, so each call yields a new uploader.
 */
package com.ralvavik.school.features.sessionattendance.data.sync;

import com.ralvavik.school.features.sessionattendance.data.local.PendingSessionDao;
import com.ralvavik.school.features.sessionattendance.data.remote.SessionAttendanceApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionUploader_Factory implements Factory<SessionUploader> {
  private final Provider<PendingSessionDao> pendingDaoProvider;

  private final Provider<SessionAttendanceApi> apiProvider;

  public SessionUploader_Factory(Provider<PendingSessionDao> pendingDaoProvider,
      Provider<SessionAttendanceApi> apiProvider) {
    this.pendingDaoProvider = pendingDaoProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public SessionUploader get() {
    // The DAO comes first, then the API, matching the constructor's parameter order.
    return newInstance(pendingDaoProvider.get(), apiProvider.get());
  }

  public static SessionUploader_Factory create(Provider<PendingSessionDao> pendingDaoProvider,
      Provider<SessionAttendanceApi> apiProvider) {
    return new SessionUploader_Factory(pendingDaoProvider, apiProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies.
   */
  public static SessionUploader newInstance(PendingSessionDao pendingDao,
      SessionAttendanceApi api) {
    return new SessionUploader(pendingDao, api);
  }
}
