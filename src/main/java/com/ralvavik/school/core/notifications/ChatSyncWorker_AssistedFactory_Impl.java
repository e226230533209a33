/*
 * Puts the assisted-factory interface for ChatSyncWorker into effect by passing each create call
 * on to ChatSyncWorker_Factory. That factory adds the injected dependencies to the context and
 * parameters that WorkManager supplies. The two static methods wrap a single instance as a
 * provider for the dependency graph.
 */
package com.ralvavik.school.core.notifications;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class ChatSyncWorker_AssistedFactory_Impl implements ChatSyncWorker_AssistedFactory {
  private final ChatSyncWorker_Factory delegateFactory;

  ChatSyncWorker_AssistedFactory_Impl(ChatSyncWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * WorkManager supplies appContext and params at run time. The delegate fetches every other
   * constructor argument from its providers.
   */
  @Override
  public ChatSyncWorker create(Context appContext, WorkerParameters params) {
    return delegateFactory.get(appContext, params);
  }

  /**
   * The same instance is wrapped each time. The two static methods differ only in which Provider
   * type they return, javax.inject or Dagger's internal one.
   */
  public static Provider<ChatSyncWorker_AssistedFactory> create(
      ChatSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ChatSyncWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<ChatSyncWorker_AssistedFactory> createFactoryProvider(
      ChatSyncWorker_Factory delegateFactory) {
    return InstanceFactory.create(new ChatSyncWorker_AssistedFactory_Impl(delegateFactory));
  }
}
