/*
 * Supplies AuthStateViewModel instances to Dagger. On each get call it reads a SessionManager from
 * its provider and passes it to newInstance, which invokes the view model constructor.
 */
package com.ralvavik.school.features.auth.presentation;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthStateViewModel_Factory implements Factory<AuthStateViewModel> {
  private final Provider<SessionManager> sessionProvider;

  public AuthStateViewModel_Factory(Provider<SessionManager> sessionProvider) {
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AuthStateViewModel get() {
    // A new view model is built on every call, and it receives whatever session the provider
    // returns at that moment.
    return newInstance(sessionProvider.get());
  }

  public static AuthStateViewModel_Factory create(Provider<SessionManager> sessionProvider) {
    return new AuthStateViewModel_Factory(sessionProvider);
  }

  public static AuthStateViewModel newInstance(SessionManager session) {
    return new AuthStateViewModel(session);
  }
}
