/*
 * Builds a ConnectionStateViewModel for dependency injection. Each get() takes a RealtimeManager
 * and an OutboxFlusher from the stored providers and passes them to newInstance, which calls the
 * constructor directly. create() only wraps the two providers in a new factory.
 */
package com.ralvavik.school.ui;

import com.ralvavik.school.core.outbox.OutboxFlusher;
import com.ralvavik.school.core.realtime.RealtimeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionStateViewModel_Factory implements Factory<ConnectionStateViewModel> {
  private final Provider<RealtimeManager> realtimeProvider;

  private final Provider<OutboxFlusher> outboxProvider;

  public ConnectionStateViewModel_Factory(Provider<RealtimeManager> realtimeProvider,
      Provider<OutboxFlusher> outboxProvider) {
    this.realtimeProvider = realtimeProvider;
    this.outboxProvider = outboxProvider;
  }

  @Override
  public ConnectionStateViewModel get() {
    // Both providers are asked again on every call, so nothing is cached here; any reuse depends
    // on how the providers are scoped.
    return newInstance(realtimeProvider.get(), outboxProvider.get());
  }

  public static ConnectionStateViewModel_Factory create(
      Provider<RealtimeManager> realtimeProvider, Provider<OutboxFlusher> outboxProvider) {
    return new ConnectionStateViewModel_Factory(realtimeProvider, outboxProvider);
  }

  public static ConnectionStateViewModel newInstance(RealtimeManager realtime,
      OutboxFlusher outbox) {
    return new ConnectionStateViewModel(realtime, outbox);
  }
}
