/*
 * Builds AuthInterceptor instances for Dagger by pulling a SessionManager and a TokenAuthenticator
 * from their providers each time get() is called. create() wraps the two providers in a factory,
 * while newInstance() takes already-resolved dependencies and calls the constructor directly, so
 * an interceptor can be built without providers.
 */
package com.ralvavik.school.network;

import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthInterceptor_Factory implements Factory<AuthInterceptor> {
  private final Provider<SessionManager> sessionProvider;

  private final Provider<TokenAuthenticator> tokenAuthenticatorProvider;

  public AuthInterceptor_Factory(Provider<SessionManager> sessionProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    this.sessionProvider = sessionProvider;
    this.tokenAuthenticatorProvider = tokenAuthenticatorProvider;
  }

  @Override
  public AuthInterceptor get() {
    // Both dependencies are fetched from their providers on every call, so whether they are shared
    // instances depends on how those providers are bound.
    return newInstance(sessionProvider.get(), tokenAuthenticatorProvider.get());
  }

  public static AuthInterceptor_Factory create(Provider<SessionManager> sessionProvider,
      Provider<TokenAuthenticator> tokenAuthenticatorProvider) {
    return new AuthInterceptor_Factory(sessionProvider, tokenAuthenticatorProvider);
  }

  public static AuthInterceptor newInstance(SessionManager session,
      TokenAuthenticator tokenAuthenticator) {
    return new AuthInterceptor(session, tokenAuthenticator);
  }
}
