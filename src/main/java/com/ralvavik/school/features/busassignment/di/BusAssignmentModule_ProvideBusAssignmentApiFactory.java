/*
 * Supplies the BusAssignmentApi binding: get() resolves a Retrofit from its provider and hands it
 * to the module's shared INSTANCE, whose result must not be null. create() wraps the provider, and
 * the static provide method runs the same step without a factory.
 */
package com.ralvavik.school.features.busassignment.di;

import com.ralvavik.school.features.busassignment.data.remote.BusAssignmentApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BusAssignmentModule_ProvideBusAssignmentApiFactory implements Factory<BusAssignmentApi> {
  private final Provider<Retrofit> retrofitProvider;

  public BusAssignmentModule_ProvideBusAssignmentApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BusAssignmentApi get() {
    // Each call asks the provider for a Retrofit and the module for an API again; nothing is
    // cached here.
    return provideBusAssignmentApi(retrofitProvider.get());
  }

  public static BusAssignmentModule_ProvideBusAssignmentApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new BusAssignmentModule_ProvideBusAssignmentApiFactory(retrofitProvider);
  }

  public static BusAssignmentApi provideBusAssignmentApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a null
    // API fails at injection instead of at first use.
    return Preconditions.checkNotNullFromProvides(BusAssignmentModule.INSTANCE.provideBusAssignmentApi(retrofit));
  }
}
