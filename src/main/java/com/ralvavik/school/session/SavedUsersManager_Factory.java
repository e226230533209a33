/*
 * Builds SavedUsersManager instances for Dagger from a Context, a Json and a SecureCrypto, each
 * resolved from its provider when get() runs. create() wraps the three providers, and
 * newInstance() accepts resolved values and calls the constructor directly.
 */
package com.ralvavik.school.session;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class SavedUsersManager_Factory implements Factory<SavedUsersManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Json> jsonProvider;

  private final Provider<SecureCrypto> cryptoProvider;

  public SavedUsersManager_Factory(Provider<Context> contextProvider, Provider<Json> jsonProvider,
      Provider<SecureCrypto> cryptoProvider) {
    this.contextProvider = contextProvider;
    this.jsonProvider = jsonProvider;
    this.cryptoProvider = cryptoProvider;
  }

  @Override
  public SavedUsersManager get() {
    // Each get() call constructs a new SavedUsersManager, so any sharing across callers must come
    // from how the binding using this factory is scoped.
    return newInstance(contextProvider.get(), jsonProvider.get(), cryptoProvider.get());
  }

  public static SavedUsersManager_Factory create(Provider<Context> contextProvider,
      Provider<Json> jsonProvider, Provider<SecureCrypto> cryptoProvider) {
    return new SavedUsersManager_Factory(contextProvider, jsonProvider, cryptoProvider);
  }

  public static SavedUsersManager newInstance(Context context, Json json, SecureCrypto crypto) {
    return new SavedUsersManager(context, json, crypto);
  }
}
