/*
 * Dagger factory that produces a ContactNoteApi by handing the provided Retrofit to the module's
 * shared INSTANCE.
 */
package com.ralvavik.school.core.chat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ContactNoteApiModule_ProvideContactNoteApiFactory implements Factory<ContactNoteApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ContactNoteApiModule_ProvideContactNoteApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ContactNoteApi get() {
    return provideContactNoteApi(retrofitProvider.get());
  }

  public static ContactNoteApiModule_ProvideContactNoteApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ContactNoteApiModule_ProvideContactNoteApiFactory(retrofitProvider);
  }

  /**
   * The module's result goes through checkNotNullFromProvides, so a null return throws here
   * instead of being injected into consumers.
   */
  public static ContactNoteApi provideContactNoteApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ContactNoteApiModule.INSTANCE.provideContactNoteApi(retrofit));
  }
}
