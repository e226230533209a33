/*
 * Supplies a SupportApi built from a Retrofit instance by delegating to SupportModule's
 * provideSupportApi, and rejects a null result. get() resolves Retrofit from its provider on each
 * call.
 */
package com.ralvavik.school.features.support.di;

import com.ralvavik.school.features.support.data.remote.SupportApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SupportModule_ProvideSupportApiFactory implements Factory<SupportApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SupportModule_ProvideSupportApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SupportApi get() {
    return provideSupportApi(retrofitProvider.get());
  }

  public static SupportModule_ProvideSupportApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new SupportModule_ProvideSupportApiFactory(retrofitProvider);
  }

  public static SupportApi provideSupportApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null SupportApi.
    return Preconditions.checkNotNullFromProvides(SupportModule.INSTANCE.provideSupportApi(retrofit));
  }
}
