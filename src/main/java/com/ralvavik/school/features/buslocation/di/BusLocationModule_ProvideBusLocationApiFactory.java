/*
 * Supplies BusLocationApi by resolving a Retrofit and passing it to the module's shared INSTANCE.
 * get() and the static provide method follow the same path, and the static method can be used
 * without a factory.
 */
package com.ralvavik.school.features.buslocation.di;

import com.ralvavik.school.features.buslocation.data.remote.BusLocationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BusLocationModule_ProvideBusLocationApiFactory implements Factory<BusLocationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public BusLocationModule_ProvideBusLocationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BusLocationApi get() {
    return provideBusLocationApi(retrofitProvider.get());
  }

  public static BusLocationModule_ProvideBusLocationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new BusLocationModule_ProvideBusLocationApiFactory(retrofitProvider);
  }

  public static BusLocationApi provideBusLocationApi(Retrofit retrofit) {
    // A null return from the module raises NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(BusLocationModule.INSTANCE.provideBusLocationApi(retrofit));
  }
}
