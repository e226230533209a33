/*
 * Dagger factory for ChatBroadcastApi: get() takes a Retrofit from the provider and passes it to
 * the module's single object instance. A null result from the module throws instead of being
 * returned.
 */
package com.ralvavik.school.features.chatbroadcast.di;

import com.ralvavik.school.features.chatbroadcast.data.ChatBroadcastApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies ChatBroadcastApi through ChatBroadcastModule.INSTANCE, using the Retrofit from the provider.
 */
public final class ChatBroadcastModule_ProvideChatBroadcastApiFactory implements Factory<ChatBroadcastApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ChatBroadcastModule_ProvideChatBroadcastApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatBroadcastApi get() {
    // The factory keeps no cache: every get() reads the provider again and calls the module again.
    return provideChatBroadcastApi(retrofitProvider.get());
  }

  public static ChatBroadcastModule_ProvideChatBroadcastApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ChatBroadcastModule_ProvideChatBroadcastApiFactory(retrofitProvider);
  }

  public static ChatBroadcastApi provideChatBroadcastApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(ChatBroadcastModule.INSTANCE.provideChatBroadcastApi(retrofit));
  }
}
