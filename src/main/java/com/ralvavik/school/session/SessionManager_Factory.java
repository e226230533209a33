/*
 * Builds SessionManager instances for Dagger from four providers, Context, Json, SavedUsersManager
 * and SecureCrypto, resolved in that order whenever get() is called. create() wraps the providers,
 * and newInstance() takes already-resolved values and calls the constructor directly.
 * SavedUsersManager also takes a SecureCrypto, and each gets it through its own provider, so
 * whether both share one instance depends on how those providers are bound.
 */
package com.ralvavik.school.session;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<SavedUsersManager> savedUsersProvider;

  private final Provider<SecureCrypto> cryptoProvider;

  public SessionManager_Factory(Provider<Context> contextProvider, Provider<Json> jsonProvider,
      Provider<SavedUsersManager> savedUsersProvider, Provider<SecureCrypto> cryptoProvider) {
    this.contextProvider = contextProvider;
    this.jsonProvider = jsonProvider;
    this.savedUsersProvider = savedUsersProvider;
    this.cryptoProvider = cryptoProvider;
  }

  @Override
  public SessionManager get() {
    // A fresh SessionManager is constructed on every call.
    return newInstance(contextProvider.get(), jsonProvider.get(), savedUsersProvider.get(), cryptoProvider.get());
  }

  public static SessionManager_Factory create(Provider<Context> contextProvider,
      Provider<Json> jsonProvider, Provider<SavedUsersManager> savedUsersProvider,
      Provider<SecureCrypto> cryptoProvider) {
    return new SessionManager_Factory(contextProvider, jsonProvider, savedUsersProvider, cryptoProvider);
  }

  public static SessionManager newInstance(Context context, Json json,
      SavedUsersManager savedUsers, SecureCrypto crypto) {
    return new SessionManager(context, json, savedUsers, crypto);
  }
}
