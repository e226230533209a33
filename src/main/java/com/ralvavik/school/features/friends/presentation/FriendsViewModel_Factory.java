/*
 * Builds FriendsViewModel objects for the injection container. The container passes two providers
 * to the constructor or to create, and each get() call takes a FriendshipRepository and a
 * SessionManager from them and passes both to the view model's constructor. newInstance does the
 * same construction with objects the caller already holds.
 */
package com.ralvavik.school.features.friends.presentation;

import com.ralvavik.school.features.friends.data.repository.FriendshipRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FriendsViewModel_Factory implements Factory<FriendsViewModel> {
  private final Provider<FriendshipRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public FriendsViewModel_Factory(Provider<FriendshipRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public FriendsViewModel get() {
    // The providers are read on every call, not when the factory is built, so this factory keeps
    // no instance between calls and each call ends in a new FriendsViewModel.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static FriendsViewModel_Factory create(Provider<FriendshipRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new FriendsViewModel_Factory(repoProvider, sessionProvider);
  }

  public static FriendsViewModel newInstance(FriendshipRepository repo, SessionManager session) {
    return new FriendsViewModel(repo, session);
  }
}
