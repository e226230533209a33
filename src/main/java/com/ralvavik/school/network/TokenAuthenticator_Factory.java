/*
 * Builds TokenAuthenticator instances for Dagger from three providers: AuthApi, SessionManager and
 * an Android Context, each resolved whenever get() is called. create() wraps the providers, and
 * newInstance() takes resolved values and passes them straight to the constructor. The
 * AuthInterceptor factory in this package takes a TokenAuthenticator provider as one of its
 * inputs.
 */
package com.ralvavik.school.network;

import android.content.Context;

import com.ralvavik.school.features.auth.data.remote.AuthApi;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokenAuthenticator_Factory implements Factory<TokenAuthenticator> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<Context> appContextProvider;

  public TokenAuthenticator_Factory(Provider<AuthApi> authApiProvider,
      Provider<SessionManager> sessionProvider, Provider<Context> appContextProvider) {
    this.authApiProvider = authApiProvider;
    this.sessionProvider = sessionProvider;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TokenAuthenticator get() {
    // Providers are queried in the constructor's parameter order, API then session then context,
    // and a new authenticator is built on every call.
    return newInstance(authApiProvider.get(), sessionProvider.get(), appContextProvider.get());
  }

  public static TokenAuthenticator_Factory create(Provider<AuthApi> authApiProvider,
      Provider<SessionManager> sessionProvider, Provider<Context> appContextProvider) {
    return new TokenAuthenticator_Factory(authApiProvider, sessionProvider, appContextProvider);
  }

  public static TokenAuthenticator newInstance(AuthApi authApi, SessionManager session,
      Context appContext) {
    return new TokenAuthenticator(authApi, session, appContext);
  }
}
