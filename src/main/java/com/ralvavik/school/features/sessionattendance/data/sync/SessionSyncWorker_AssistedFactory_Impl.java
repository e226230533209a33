/*
 * Implements the worker's assisted factory by forwarding the Context and WorkerParameters, which
 * are known only at run time, to SessionSyncWorker_Factory, which adds the injected uploader.
 */
package com.ralvavik.school.features.sessionattendance.data.sync;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SessionSyncWorker_AssistedFactory_Impl implements SessionSyncWorker_AssistedFactory {
  private final SessionSyncWorker_Factory delegateFactory;

  SessionSyncWorker_AssistedFactory_Impl(SessionSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SessionSyncWorker create(Context appContext, WorkerParameters params) {
    // Each call produces a new worker, and the uploader is fetched from the delegate's provider at
    // this point.
    return delegateFactory.get(appContext, params);
  }

  /**
   * Wraps a single implementation instance in a constant provider, so every get() on it returns
   * that same object.
   */
  public static Provider<SessionSyncWorker_AssistedFactory> create(
      SessionSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SessionSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  /**
   * Same as create, but typed as Dagger's own Provider interface for callers that expect that
   * type.
   */
  public static dagger.internal.Provider<SessionSyncWorker_AssistedFactory> createFactoryProvider(
      SessionSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new SessionSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
