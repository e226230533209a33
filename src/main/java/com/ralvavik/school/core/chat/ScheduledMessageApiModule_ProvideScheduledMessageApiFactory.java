/*
 * Dagger factory that obtains a ScheduledMessageApi by handing the provided Retrofit to the
 * module's shared INSTANCE.
 */
package com.ralvavik.school.core.chat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ScheduledMessageApiModule_ProvideScheduledMessageApiFactory implements Factory<ScheduledMessageApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ScheduledMessageApiModule_ProvideScheduledMessageApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ScheduledMessageApi get() {
    return provideScheduledMessageApi(retrofitProvider.get());
  }

  public static ScheduledMessageApiModule_ProvideScheduledMessageApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ScheduledMessageApiModule_ProvideScheduledMessageApiFactory(retrofitProvider);
  }

  /**
   * If the module method returns null, checkNotNullFromProvides throws immediately, so the error
   * is tied to this binding and not to a later null dereference.
   */
  public static ScheduledMessageApi provideScheduledMessageApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ScheduledMessageApiModule.INSTANCE.provideScheduledMessageApi(retrofit));
  }
}
