/*
 * Dagger factory that creates a SavedMessageApi by passing the provided Retrofit to the module's
 * shared INSTANCE.
 */
package com.ralvavik.school.core.chat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SavedMessageApiModule_ProvideSavedMessageApiFactory implements Factory<SavedMessageApi> {
  private final Provider<Retrofit> retrofitProvider;

  public SavedMessageApiModule_ProvideSavedMessageApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SavedMessageApi get() {
    return provideSavedMessageApi(retrofitProvider.get());
  }

  public static SavedMessageApiModule_ProvideSavedMessageApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new SavedMessageApiModule_ProvideSavedMessageApiFactory(retrofitProvider);
  }

  /**
   * checkNotNullFromProvides rejects a null from the module method with an exception, so no null
   * SavedMessageApi reaches an injection site.
   */
  public static SavedMessageApi provideSavedMessageApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(SavedMessageApiModule.INSTANCE.provideSavedMessageApi(retrofit));
  }
}
