/*
 * Provides a Retrofit for Dagger by resolving an OkHttpClient and a Json from their providers on
 * each get() and passing them to NetworkModule.INSTANCE.provideAuthRefreshRetrofit. create() wraps
 * the two providers, and the static provideAuthRefreshRetrofit can be called with already-resolved
 * values, keeping the argument order client first, then Json.
 */
package com.ralvavik.school.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuthRefreshRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  public NetworkModule_ProvideAuthRefreshRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    return provideAuthRefreshRetrofit(clientProvider.get(), jsonProvider.get());
  }

  public static NetworkModule_ProvideAuthRefreshRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider) {
    return new NetworkModule_ProvideAuthRefreshRetrofitFactory(clientProvider, jsonProvider);
  }

  public static Retrofit provideAuthRefreshRetrofit(OkHttpClient client, Json json) {
    // A null result from the module method makes checkNotNullFromProvides throw, so a missing
    // Retrofit is reported at injection.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRefreshRetrofit(client, json));
  }
}
