/*
 * Hands Dagger the OkHttpClient built by WeatherModule.provideOpenMeteoClient; it takes no inputs,
 * each get asks the module again, and the result is null-checked before return.
 */
package com.ralvavik.school.features.weather.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class WeatherModule_ProvideOpenMeteoClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOpenMeteoClient();
  }

  public static WeatherModule_ProvideOpenMeteoClientFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOpenMeteoClient() {
    return Preconditions.checkNotNullFromProvides(WeatherModule.INSTANCE.provideOpenMeteoClient());
  }

  /**
   * The factory keeps no state, so one shared instance is built only when create first touches
   * this holder.
   */
  private static final class InstanceHolder {
    private static final WeatherModule_ProvideOpenMeteoClientFactory INSTANCE = new WeatherModule_ProvideOpenMeteoClientFactory();
  }
}
