/*
 * Builds OutboxWorker objects from WorkManager's context and parameters plus an OutboxFlusher and
 * a SessionManager fetched from providers. get() fetches both dependencies on every call and
 * passes all four values to newInstance, which calls the constructor.
 */
package com.ralvavik.school.core.outbox;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.ralvavik.school.session.SessionManager;

import javax.inject.Provider;

public final class OutboxWorker_Factory {
  private final Provider<OutboxFlusher> flusherProvider;

  private final Provider<SessionManager> sessionProvider;

  public OutboxWorker_Factory(Provider<OutboxFlusher> flusherProvider,
      Provider<SessionManager> sessionProvider) {
    this.flusherProvider = flusherProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * A flusher is fetched on each call. Whether each worker gets its own flusher or a shared one
   * depends on how OutboxFlusher is scoped.
   */
  public OutboxWorker get(Context appContext, WorkerParameters params) {
    return newInstance(appContext, params, flusherProvider.get(), sessionProvider.get());
  }

  public static OutboxWorker_Factory create(Provider<OutboxFlusher> flusherProvider,
      Provider<SessionManager> sessionProvider) {
    return new OutboxWorker_Factory(flusherProvider, sessionProvider);
  }

  public static OutboxWorker newInstance(Context appContext, WorkerParameters params,
      OutboxFlusher flusher, SessionManager session) {
    return new OutboxWorker(appContext, params, flusher, session);
  }
}
