/*
 * Supplies TranslateApi to Dagger: get() takes a Retrofit from the provider and passes it to the
 * static provideTranslateApi, which callers can also use directly.
 */
package com.ralvavik.school.core.chat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

import javax.inject.Provider;

/**
 * Gets a Retrofit instance from its provider on each get(). Creating the TranslateApi is left to
 * TranslateApiModule.
 */
public final class TranslateApiModule_ProvideTranslateApiFactory implements Factory<TranslateApi> {
  /**
   * Asked anew on each get(), so the factory itself holds no Retrofit.
   */
  private final Provider<Retrofit> retrofitProvider;

  public TranslateApiModule_ProvideTranslateApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TranslateApi get() {
    return provideTranslateApi(retrofitProvider.get());
  }

  public static TranslateApiModule_ProvideTranslateApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new TranslateApiModule_ProvideTranslateApiFactory(retrofitProvider);
  }

  public static TranslateApi provideTranslateApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so no null TranslateApi
    // ever leaves this factory.
    return Preconditions.checkNotNullFromProvides(TranslateApiModule.INSTANCE.provideTranslateApi(retrofit));
  }
}
