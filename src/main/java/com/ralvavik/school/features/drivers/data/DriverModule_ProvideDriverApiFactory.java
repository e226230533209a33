/*
 * Supplies DriverApi to Dagger. get resolves Retrofit from the stored provider and passes it to
 * provideDriverApi on the DriverModule singleton, returning the result of a new call each time.
 */
package com.ralvavik.school.features.drivers.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DriverModule_ProvideDriverApiFactory implements Factory<DriverApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DriverModule_ProvideDriverApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DriverApi get() {
    return provideDriverApi(retrofitProvider.get());
  }

  public static DriverModule_ProvideDriverApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new DriverModule_ProvideDriverApiFactory(retrofitProvider);
  }

  public static DriverApi provideDriverApi(Retrofit retrofit) {
    // A null returned by the module method raises a NullPointerException here, so injection never
    // hands out a null DriverApi.
    return Preconditions.checkNotNullFromProvides(DriverModule.INSTANCE.provideDriverApi(retrofit));
  }
}
