/*
 * Dagger factory for TranslationApi. get pulls a Retrofit from its provider and passes it to the
 * static provideTranslationApi, which calls the module's object instance and turns a null result
 * into an error through checkNotNullFromProvides. get does no caching, so each call runs the
 * module method again. The static create and provide methods let other wiring build the factory or
 * call the binding directly.
 */
package com.ralvavik.school.localization.di;

import com.ralvavik.school.localization.data.TranslationApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class TranslationModule_ProvideTranslationApiFactory implements Factory<TranslationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public TranslationModule_ProvideTranslationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TranslationApi get() {
    return provideTranslationApi(retrofitProvider.get());
  }

  public static TranslationModule_ProvideTranslationApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new TranslationModule_ProvideTranslationApiFactory(retrofitProvider);
  }

  public static TranslationApi provideTranslationApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(TranslationModule.INSTANCE.provideTranslationApi(retrofit));
  }
}
