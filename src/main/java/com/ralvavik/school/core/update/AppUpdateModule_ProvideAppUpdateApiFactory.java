package com.ralvavik.school.core.update;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Gets a Retrofit instance from its provider on each get(). Creating the AppUpdateApi is left to
 * AppUpdateModule.
 */
public final class AppUpdateModule_ProvideAppUpdateApiFactory implements Factory<AppUpdateApi> {
  private final Provider<Retrofit> retrofitProvider;

  public AppUpdateModule_ProvideAppUpdateApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AppUpdateApi get() {
    return provideAppUpdateApi(retrofitProvider.get());
  }

  public static AppUpdateModule_ProvideAppUpdateApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new AppUpdateModule_ProvideAppUpdateApiFactory(retrofitProvider);
  }

  /**
   * Throws if the module method returns null, so callers never receive a null AppUpdateApi.
   */
  public static AppUpdateApi provideAppUpdateApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(AppUpdateModule.INSTANCE.provideAppUpdateApi(retrofit));
  }
}
