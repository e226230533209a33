/*
 * Dagger factory that yields a MessageInfoApi by passing the provided Retrofit to the module's
 * shared INSTANCE.
 */
package com.ralvavik.school.core.chat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MessageInfoApiModule_ProvideMessageInfoApiFactory implements Factory<MessageInfoApi> {
  private final Provider<Retrofit> retrofitProvider;

  public MessageInfoApiModule_ProvideMessageInfoApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MessageInfoApi get() {
    return provideMessageInfoApi(retrofitProvider.get());
  }

  public static MessageInfoApiModule_ProvideMessageInfoApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new MessageInfoApiModule_ProvideMessageInfoApiFactory(retrofitProvider);
  }

  /**
   * A null result from the module method throws in checkNotNullFromProvides, so the failure shows
   * up at the point of injection.
   */
  public static MessageInfoApi provideMessageInfoApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(MessageInfoApiModule.INSTANCE.provideMessageInfoApi(retrofit));
  }
}
