/*
 * Turns AppAccessModule's provideAppAccessApi method into a Dagger Factory. The Retrofit instance
 * is read from its provider on every get() call, and the API is built from it.
 */
package com.ralvavik.school.features.appaccess.di;

import com.ralvavik.school.features.appaccess.data.remote.AppAccessApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppAccessModule_ProvideAppAccessApiFactory implements Factory<AppAccessApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppAccessModule_ProvideAppAccessApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppAccessApi get() {
    return provideAppAccessApi(retrofitProvider.get());
  }

  public static AppAccessModule_ProvideAppAccessApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppAccessModule_ProvideAppAccessApiFactory(retrofitProvider);
  }

  public static AppAccessApi provideAppAccessApi(Retrofit retrofit) {
    // Delegates to the module's singleton instance. checkNotNullFromProvides throws a
    // NullPointerException if the module returns null, so no null API enters the graph.
    return Preconditions.checkNotNullFromProvides(AppAccessModule.INSTANCE.provideAppAccessApi(retrofit));
  }
}
