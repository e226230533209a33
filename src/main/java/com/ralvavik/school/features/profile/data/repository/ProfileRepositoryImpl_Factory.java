/*
 * Builds ProfileRepositoryImpl instances. Each get() takes a ProfileApi and then a FileUploadApi
 * from the two stored providers and passes both to the constructor through newInstance. The static
 * create and newInstance let other wiring build either the factory or the repository directly.
 */
package com.ralvavik.school.features.profile.data.repository;

import com.ralvavik.school.features.profile.data.remote.FileUploadApi;
import com.ralvavik.school.features.profile.data.remote.ProfileApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileRepositoryImpl_Factory implements Factory<ProfileRepositoryImpl> {
  private final Provider<ProfileApi> profileApiProvider;

  private final Provider<FileUploadApi> uploadApiProvider;

  public ProfileRepositoryImpl_Factory(Provider<ProfileApi> profileApiProvider,
      Provider<FileUploadApi> uploadApiProvider) {
    this.profileApiProvider = profileApiProvider;
    this.uploadApiProvider = uploadApiProvider;
  }

  @Override
  public ProfileRepositoryImpl get() {
    // No caching happens here, so every call constructs a new repository; whether the two APIs are
    // shared depends only on the providers passed in.
    return newInstance(profileApiProvider.get(), uploadApiProvider.get());
  }

  public static ProfileRepositoryImpl_Factory create(Provider<ProfileApi> profileApiProvider,
      Provider<FileUploadApi> uploadApiProvider) {
    return new ProfileRepositoryImpl_Factory(profileApiProvider, uploadApiProvider);
  }

  public static ProfileRepositoryImpl newInstance(ProfileApi profileApi, FileUploadApi uploadApi) {
    return new ProfileRepositoryImpl(profileApi, uploadApi);
  }
}
