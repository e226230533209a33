/*
 * Supplies the TransportCommonApi by handing a Retrofit instance from the stored provider to
 * TransportCommonModule.INSTANCE.provideTransportCommonApi. Retrofit is resolved on each get()
 * call rather than at construction, and create() only wraps the given provider in a new factory.
 */
package com.ralvavik.school.features.transportcommon.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TransportCommonModule_ProvideTransportCommonApiFactory implements Factory<TransportCommonApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TransportCommonModule_ProvideTransportCommonApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TransportCommonApi get() {
    return provideTransportCommonApi(retrofitProvider.get());
  }

  public static TransportCommonModule_ProvideTransportCommonApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new TransportCommonModule_ProvideTransportCommonApiFactory(retrofitProvider);
  }

  public static TransportCommonApi provideTransportCommonApi(Retrofit retrofit) {
    // A null result from the module raises a NullPointerException here, so it never reaches
    // consumers.
    return Preconditions.checkNotNullFromProvides(TransportCommonModule.INSTANCE.provideTransportCommonApi(retrofit));
  }
}
