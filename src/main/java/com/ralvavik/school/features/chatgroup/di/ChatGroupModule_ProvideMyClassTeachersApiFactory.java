/*
 * Supplies MyClassTeachersApi for injection. get() reads a Retrofit from the stored provider and
 * passes it to the static provideMyClassTeachersApi. That method asks ChatGroupModule.INSTANCE to
 * build the API and rejects a null result.
 */
package com.ralvavik.school.features.chatgroup.di;

import com.ralvavik.school.features.chatgroup.data.MyClassTeachersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies MyClassTeachersApi through ChatGroupModule.INSTANCE, using the Retrofit from the provider.
 */
public final class ChatGroupModule_ProvideMyClassTeachersApiFactory implements Factory<MyClassTeachersApi> {
  /**
   * Read on every get() call. Nothing is cached in this class, so each call builds the API through
   * the module again.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ChatGroupModule_ProvideMyClassTeachersApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MyClassTeachersApi get() {
    return provideMyClassTeachersApi(retrofitProvider.get());
  }

  public static ChatGroupModule_ProvideMyClassTeachersApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ChatGroupModule_ProvideMyClassTeachersApiFactory(retrofitProvider);
  }

  public static MyClassTeachersApi provideMyClassTeachersApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws a NullPointerException when the module's provide method
    // returns null, instead of handing null to the caller.
    return Preconditions.checkNotNullFromProvides(ChatGroupModule.INSTANCE.provideMyClassTeachersApi(retrofit));
  }
}
