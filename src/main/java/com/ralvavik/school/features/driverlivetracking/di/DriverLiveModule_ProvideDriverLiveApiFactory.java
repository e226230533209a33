/*
 * Supplies DriverLiveApi to Dagger. It resolves a Retrofit instance from its provider and hands it
 * to provideDriverLiveApi on the DriverLiveModule singleton. The factory keeps no API object
 * itself, so each get call repeats both steps.
 */
package com.ralvavik.school.features.driverlivetracking.di;

import com.ralvavik.school.features.driverlivetracking.data.remote.DriverLiveApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DriverLiveModule_ProvideDriverLiveApiFactory implements Factory<DriverLiveApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DriverLiveModule_ProvideDriverLiveApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DriverLiveApi get() {
    return provideDriverLiveApi(retrofitProvider.get());
  }

  public static DriverLiveModule_ProvideDriverLiveApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DriverLiveModule_ProvideDriverLiveApiFactory(retrofitProvider);
  }

  public static DriverLiveApi provideDriverLiveApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null. A
    // null API therefore fails here, when it is injected, rather than later when it is first used.
    return Preconditions.checkNotNullFromProvides(DriverLiveModule.INSTANCE.provideDriverLiveApi(retrofit));
  }
}
