/*
 * Provides an AuthApi for Dagger by taking a Retrofit from its provider on each get() and
 * delegating to NetworkModule.INSTANCE.provideAuthRefreshApi. create() wraps the provider, and the
 * static provideAuthRefreshApi accepts a resolved Retrofit directly.
 */
package com.ralvavik.school.network;

import com.ralvavik.school.features.auth.data.remote.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideAuthRefreshApiFactory implements Factory<AuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideAuthRefreshApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AuthApi get() {
    return provideAuthRefreshApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideAuthRefreshApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideAuthRefreshApiFactory(retrofitProvider);
  }

  public static AuthApi provideAuthRefreshApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing AuthApi
    // fails at injection time instead of later.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthRefreshApi(retrofit));
  }
}
