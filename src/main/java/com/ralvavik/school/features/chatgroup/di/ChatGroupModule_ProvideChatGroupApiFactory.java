/*
 * Exposes ChatGroupModule.provideChatGroupApi to Dagger: get() resolves a Retrofit instance and
 * passes it to the module's INSTANCE, whose result becomes the ChatGroupApi.
 */
package com.ralvavik.school.features.chatgroup.di;

import com.ralvavik.school.features.chatgroup.data.remote.ChatGroupApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChatGroupModule_ProvideChatGroupApiFactory implements Factory<ChatGroupApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ChatGroupModule_ProvideChatGroupApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChatGroupApi get() {
    return provideChatGroupApi(retrofitProvider.get());
  }

  public static ChatGroupModule_ProvideChatGroupApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ChatGroupModule_ProvideChatGroupApiFactory(retrofitProvider);
  }

  public static ChatGroupApi provideChatGroupApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // consumers never receive a null ChatGroupApi.
    return Preconditions.checkNotNullFromProvides(ChatGroupModule.INSTANCE.provideChatGroupApi(retrofit));
  }
}
