/*
 * Builds ProfileDetailsRepository instances from a single ProfileDetailsApi provider. get()
 * fetches the API and constructs a new repository through newInstance, and the static create wraps
 * a provider in a new factory.
 */
package com.ralvavik.school.features.profiledetails.data.repository;

import com.ralvavik.school.features.profiledetails.data.remote.ProfileDetailsApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileDetailsRepository_Factory implements Factory<ProfileDetailsRepository> {
  private final Provider<ProfileDetailsApi> apiProvider;

  public ProfileDetailsRepository_Factory(Provider<ProfileDetailsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ProfileDetailsRepository get() {
    // get() does no caching of its own, so every call constructs a separate repository around
    // whatever the provider returns.
    return newInstance(apiProvider.get());
  }

  public static ProfileDetailsRepository_Factory create(Provider<ProfileDetailsApi> apiProvider) {
    return new ProfileDetailsRepository_Factory(apiProvider);
  }

  public static ProfileDetailsRepository newInstance(ProfileDetailsApi api) {
    return new ProfileDetailsRepository(api);
  }
}
