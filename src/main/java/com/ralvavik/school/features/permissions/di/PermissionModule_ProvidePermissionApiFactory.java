/*
 * Provides a PermissionApi by passing a Retrofit from retrofitProvider to
 * PermissionModule.INSTANCE.providePermissionApi. get resolves the Retrofit on each call, while
 * the static providePermissionApi lets a caller supply one directly.
 */
package com.ralvavik.school.features.permissions.di;

import com.ralvavik.school.features.permissions.PermissionApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PermissionModule_ProvidePermissionApiFactory implements Factory<PermissionApi> {
  private final Provider<Retrofit> retrofitProvider;

  public PermissionModule_ProvidePermissionApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PermissionApi get() {
    return providePermissionApi(retrofitProvider.get());
  }

  public static PermissionModule_ProvidePermissionApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new PermissionModule_ProvidePermissionApiFactory(retrofitProvider);
  }

  public static PermissionApi providePermissionApi(Retrofit retrofit) {
    // If the module returns null, checkNotNullFromProvides throws here, before a null
    // PermissionApi can reach any injection site.
    return Preconditions.checkNotNullFromProvides(PermissionModule.INSTANCE.providePermissionApi(retrofit));
  }
}
