/*
 * Builds SessionSyncWorker instances by combining the run-time Context and WorkerParameters with
 * an uploader taken from an injected provider. It does not implement Factory because it needs
 * those run-time arguments.
 */
package com.ralvavik.school.features.sessionattendance.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import javax.inject.Provider;

public final class SessionSyncWorker_Factory {
  private final Provider<SessionUploader> uploaderProvider;

  public SessionSyncWorker_Factory(Provider<SessionUploader> uploaderProvider) {
    this.uploaderProvider = uploaderProvider;
  }

  /**
   * Resolves the uploader on every call, so each worker gets whatever the provider returns at that
   * moment.
   */
  public SessionSyncWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, uploaderProvider.get());
  }

  public static SessionSyncWorker_Factory create(Provider<SessionUploader> uploaderProvider) {
    return new SessionSyncWorker_Factory(uploaderProvider);
  }

  public static SessionSyncWorker newInstance(Context appContext, WorkerParameters params,
      SessionUploader uploader) {
    return new SessionSyncWorker(appContext, params, uploader);
  }
}
