/*
 * Creates PushRegistrar from a SessionManager and a DeviceTokenApi. get() resolves both providers,
 * and newInstance calls the constructor with the session first and the api second.
 */
package com.ralvavik.school.features.notifications.data;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushRegistrar_Factory implements Factory<PushRegistrar> {
  private final Provider<SessionManager> sessionProvider;

  private final Provider<DeviceTokenApi> apiProvider;

  public PushRegistrar_Factory(Provider<SessionManager> sessionProvider,
      Provider<DeviceTokenApi> apiProvider) {
    this.sessionProvider = sessionProvider;
    this.apiProvider = apiProvider;
  }

  @Override
  public PushRegistrar get() {
    // The factory caches nothing, so each get() builds a new PushRegistrar from newly resolved
    // provider values.
    return newInstance(sessionProvider.get(), apiProvider.get());
  }

  public static PushRegistrar_Factory create(Provider<SessionManager> sessionProvider,
      Provider<DeviceTokenApi> apiProvider) {
    return new PushRegistrar_Factory(sessionProvider, apiProvider);
  }

  public static PushRegistrar newInstance(SessionManager session, DeviceTokenApi api) {
    return new PushRegistrar(session, api);
  }
}
