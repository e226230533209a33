/*
 * Supplies DirectMessageApi by taking a Retrofit instance from its provider and passing it to
 * provideDirectMessageApi on the single DirectMessageModule instance.
 */
package com.ralvavik.school.features.directmessage.di;

import com.ralvavik.school.features.directmessage.data.remote.DirectMessageApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DirectMessageModule_ProvideDirectMessageApiFactory implements Factory<DirectMessageApi> {
  private final Provider<Retrofit> retrofitProvider;

  public DirectMessageModule_ProvideDirectMessageApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DirectMessageApi get() {
    return provideDirectMessageApi(retrofitProvider.get());
  }

  public static DirectMessageModule_ProvideDirectMessageApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new DirectMessageModule_ProvideDirectMessageApiFactory(retrofitProvider);
  }

  public static DirectMessageApi provideDirectMessageApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null API never reaches callers of get.
    return Preconditions.checkNotNullFromProvides(DirectMessageModule.INSTANCE.provideDirectMessageApi(retrofit));
  }
}
