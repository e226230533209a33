/*
 * Supplies StaffDirectoryApi for injection. get() takes a Retrofit from the stored provider and
 * hands it to the static provideStaffDirectoryApi. That method builds the API through
 * ChatGroupModule.INSTANCE and refuses a null result.
 */
package com.ralvavik.school.features.chatgroup.di;

import com.ralvavik.school.features.chatgroup.data.StaffDirectoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies StaffDirectoryApi through ChatGroupModule.INSTANCE, using the Retrofit from the provider.
 */
public final class ChatGroupModule_ProvideStaffDirectoryApiFactory implements Factory<StaffDirectoryApi> {
  /**
   * Queried again on each get(). This class keeps no built instance, so every call goes back
   * through the module.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ChatGroupModule_ProvideStaffDirectoryApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StaffDirectoryApi get() {
    return provideStaffDirectoryApi(retrofitProvider.get());
  }

  public static ChatGroupModule_ProvideStaffDirectoryApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new ChatGroupModule_ProvideStaffDirectoryApiFactory(retrofitProvider);
  }

  public static StaffDirectoryApi provideStaffDirectoryApi(Retrofit retrofit) {
    // Throws a NullPointerException when the module returns null, so a null API never reaches an
    // injection site.
    return Preconditions.checkNotNullFromProvides(ChatGroupModule.INSTANCE.provideStaffDirectoryApi(retrofit));
  }
}
