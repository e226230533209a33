/*
 * Builds a Retrofit for the weather feature from two inputs, an OkHttpClient and a kotlinx Json.
 * Each is pulled from its own provider on every get call and passed to
 * WeatherModule.provideOpenMeteoRetrofit, whose result is null-checked before it is returned.
 */
package com.ralvavik.school.features.weather.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class WeatherModule_ProvideOpenMeteoRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Json> jsonProvider;

  public WeatherModule_ProvideOpenMeteoRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<Json> jsonProvider) {
    this.clientProvider = clientProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the Json, and both are resolved anew per call, so any reuse of
    // one instance depends on how the providers were wrapped.
    return provideOpenMeteoRetrofit(clientProvider.get(), jsonProvider.get());
  }

  public static WeatherModule_ProvideOpenMeteoRetrofitFactory create(
      Provider<OkHttpClient> clientProvider, Provider<Json> jsonProvider) {
    return new WeatherModule_ProvideOpenMeteoRetrofitFactory(clientProvider, jsonProvider);
  }

  public static Retrofit provideOpenMeteoRetrofit(OkHttpClient client, Json json) {
    return Preconditions.checkNotNullFromProvides(WeatherModule.INSTANCE.provideOpenMeteoRetrofit(client, json));
  }
}
