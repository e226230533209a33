/*
 * Supplies ProfileDetailsApi to the dependency graph. get() takes the Retrofit instance from its
 * provider and routes it through the static provideProfileDetailsApi, which delegates to the
 * provides method on ProfileDetailsModule.INSTANCE.
 */
package com.ralvavik.school.features.profiledetails.di;

import com.ralvavik.school.features.profiledetails.data.remote.ProfileDetailsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProfileDetailsModule_ProvideProfileDetailsApiFactory implements Factory<ProfileDetailsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ProfileDetailsModule_ProvideProfileDetailsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileDetailsApi get() {
    return provideProfileDetailsApi(retrofitProvider.get());
  }

  public static ProfileDetailsModule_ProvideProfileDetailsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ProfileDetailsModule_ProvideProfileDetailsApiFactory(retrofitProvider);
  }

  public static ProfileDetailsApi provideProfileDetailsApi(Retrofit retrofit) {
    // The module's result is null-checked before it is returned. A null API therefore fails at
    // once with an exception here instead of reaching whatever injects it.
    return Preconditions.checkNotNullFromProvides(ProfileDetailsModule.INSTANCE.provideProfileDetailsApi(retrofit));
  }
}
