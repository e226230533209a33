/*
 * Dagger factory that obtains a ChatSettingsApi by passing a Retrofit instance from its provider
 * to the module's shared INSTANCE.
 */
package com.ralvavik.school.core.chat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChatSettingsApiModule_ProvideChatSettingsApiFactory implements Factory<ChatSettingsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ChatSettingsApiModule_ProvideChatSettingsApiFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatSettingsApi get() {
    return provideChatSettingsApi(retrofitProvider.get());
  }

  public static ChatSettingsApiModule_ProvideChatSettingsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ChatSettingsApiModule_ProvideChatSettingsApiFactory(retrofitProvider);
  }

  /**
   * checkNotNullFromProvides throws if the module method returns null. A null binding therefore
   * fails at injection time instead of surfacing later as a null field.
   */
  public static ChatSettingsApi provideChatSettingsApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ChatSettingsApiModule.INSTANCE.provideChatSettingsApi(retrofit));
  }
}
