/*
 * Supplies SessionGateViewModel instances, each constructed around a SessionManager taken from the
 * provider at get() time. create() wraps the provider, and newInstance() accepts a resolved
 * SessionManager.
 */
package com.ralvavik.school.session;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionGateViewModel_Factory implements Factory<SessionGateViewModel> {
  private final Provider<SessionManager> sessionProvider;

  public SessionGateViewModel_Factory(Provider<SessionManager> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public SessionGateViewModel get() {
    // A new view model is built on every call.
    return newInstance(sessionProvider.get());
  }

  public static SessionGateViewModel_Factory create(Provider<SessionManager> sessionProvider) {
    return new SessionGateViewModel_Factory(sessionProvider);
  }

  public static SessionGateViewModel newInstance(SessionManager session) {
    return new SessionGateViewModel(session);
  }
}
