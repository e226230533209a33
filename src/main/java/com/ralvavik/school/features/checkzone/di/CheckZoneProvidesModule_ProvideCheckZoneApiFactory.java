/*
 * Supplies CheckZoneApi by taking a Retrofit instance from its provider and passing it to
 * provideCheckZoneApi on the shared CheckZoneProvidesModule.INSTANCE. The result goes through a
 * not-null check, so a null from the module method turns into an exception instead of a null
 * binding.
 */
package com.ralvavik.school.features.checkzone.di;

import com.ralvavik.school.features.checkzone.data.remote.CheckZoneApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CheckZoneProvidesModule_ProvideCheckZoneApiFactory implements Factory<CheckZoneApi> {
  private final Provider<Retrofit> retrofitProvider;

  public CheckZoneProvidesModule_ProvideCheckZoneApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public CheckZoneApi get() {
    // A Retrofit value is requested on every call, so each get call also builds a new API object
    // through the module.
    return provideCheckZoneApi(retrofitProvider.get());
  }

  public static CheckZoneProvidesModule_ProvideCheckZoneApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new CheckZoneProvidesModule_ProvideCheckZoneApiFactory(retrofitProvider);
  }

  public static CheckZoneApi provideCheckZoneApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null. The
    // Retrofit argument itself is passed on unchecked.
    return Preconditions.checkNotNullFromProvides(CheckZoneProvidesModule.INSTANCE.provideCheckZoneApi(retrofit));
  }
}
