/*
 * Supplies FileUploadApi to the dependency graph. Each get() takes a Retrofit from its provider
 * and hands it to the provides method on ProfileProvidesModule's shared INSTANCE.
 */
package com.ralvavik.school.features.profile.di;

import com.ralvavik.school.features.profile.data.remote.FileUploadApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProfileProvidesModule_ProvideFileUploadApiFactory implements Factory<FileUploadApi> {
  private final Provider<Retrofit> retrofitProvider;

  public ProfileProvidesModule_ProvideFileUploadApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FileUploadApi get() {
    return provideFileUploadApi(retrofitProvider.get());
  }

  public static ProfileProvidesModule_ProvideFileUploadApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new ProfileProvidesModule_ProvideFileUploadApiFactory(retrofitProvider);
  }

  public static FileUploadApi provideFileUploadApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws if the module method returns null, so a null never passes on
    // as a FileUploadApi and the failure shows here rather than at a later use.
    return Preconditions.checkNotNullFromProvides(ProfileProvidesModule.INSTANCE.provideFileUploadApi(retrofit));
  }
}
