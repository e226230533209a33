/*
 * Supplies the weather feature's OpenMeteoApi to Dagger by taking a Retrofit from its provider and
 * handing it to WeatherModule.provideOpenMeteoApi. The static provideOpenMeteoApi lets a caller
 * that already holds a Retrofit skip the provider.
 */
package com.ralvavik.school.features.weather.di;

import com.ralvavik.school.features.weather.data.remote.OpenMeteoApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class WeatherModule_ProvideOpenMeteoApiFactory implements Factory<OpenMeteoApi> {
  private final Provider<Retrofit> retrofitProvider;

  public WeatherModule_ProvideOpenMeteoApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OpenMeteoApi get() {
    return provideOpenMeteoApi(retrofitProvider.get());
  }

  public static WeatherModule_ProvideOpenMeteoApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new WeatherModule_ProvideOpenMeteoApiFactory(retrofitProvider);
  }

  public static OpenMeteoApi provideOpenMeteoApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null API fails here
    // and never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(WeatherModule.INSTANCE.provideOpenMeteoApi(retrofit));
  }
}
