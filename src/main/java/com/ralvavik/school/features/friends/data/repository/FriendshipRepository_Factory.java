/*
 * Builds a FriendshipRepository for Dagger. create keeps a FriendshipApi provider. Each get takes
 * an API from it and passes it to newInstance, so every call returns a new repository.
 */
package com.ralvavik.school.features.friends.data.repository;

import com.ralvavik.school.features.friends.data.remote.FriendshipApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendshipRepository_Factory implements Factory<FriendshipRepository> {
  private final Provider<FriendshipApi> apiProvider;

  public FriendshipRepository_Factory(Provider<FriendshipApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public FriendshipRepository get() {
    return newInstance(apiProvider.get());
  }

  public static FriendshipRepository_Factory create(Provider<FriendshipApi> apiProvider) {
    return new FriendshipRepository_Factory(apiProvider);
  }

  /**
   * Static path for callers that already hold a FriendshipApi.
   */
  public static FriendshipRepository newInstance(FriendshipApi api) {
    return new FriendshipRepository(api);
  }
}
