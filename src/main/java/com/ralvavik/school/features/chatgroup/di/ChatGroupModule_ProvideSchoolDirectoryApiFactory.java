/*
 * Exposes ChatGroupModule.provideSchoolDirectoryApi to Dagger, turning a Retrofit instance into a
 * SchoolDirectoryApi. It has the same shape as the ChatGroupApi factory in this package and asks
 * for the same unqualified Retrofit type; only the module method differs.
 */
package com.ralvavik.school.features.chatgroup.di;

import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChatGroupModule_ProvideSchoolDirectoryApiFactory implements Factory<SchoolDirectoryApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ChatGroupModule_ProvideSchoolDirectoryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SchoolDirectoryApi get() {
    return provideSchoolDirectoryApi(retrofitProvider.get());
  }

  public static ChatGroupModule_ProvideSchoolDirectoryApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ChatGroupModule_ProvideSchoolDirectoryApiFactory(retrofitProvider);
  }

  public static SchoolDirectoryApi provideSchoolDirectoryApi(Retrofit retrofit) {
    // A null result from the module method is rejected here with a NullPointerException instead of
    // being injected.
    return Preconditions.checkNotNullFromProvides(ChatGroupModule.INSTANCE.provideSchoolDirectoryApi(retrofit));
  }
}
