/*
 * Turns a Retrofit instance into a ClassChatApi by delegating to ClassChatModule's
 * provideClassChatApi, and reads the Retrofit provider again on every get().
 */
package com.ralvavik.school.features.classchat.di;

import com.ralvavik.school.features.classchat.data.remote.ClassChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ClassChatModule_ProvideClassChatApiFactory implements Factory<ClassChatApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ClassChatModule_ProvideClassChatApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ClassChatApi get() {
    return provideClassChatApi(retrofitProvider.get());
  }

  public static ClassChatModule_ProvideClassChatApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ClassChatModule_ProvideClassChatApiFactory(retrofitProvider);
  }

  public static ClassChatApi provideClassChatApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null API. The module is reached through its INSTANCE field rather
    // than through a static call.
    return Preconditions.checkNotNullFromProvides(ClassChatModule.INSTANCE.provideClassChatApi(retrofit));
  }
}
