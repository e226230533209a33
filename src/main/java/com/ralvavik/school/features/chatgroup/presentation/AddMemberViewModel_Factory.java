/*
 * Builds AddMemberViewModel objects for Dagger from four dependencies: the school directory
 * repository, the transport common repository, the friendship repository and the session manager.
 * The constructor stores the providers without calling them; get() resolves all four and passes
 * them to newInstance, which forwards them to the view model constructor in the same order. The
 * static create() wires providers, while newInstance() lets code that already holds the values
 * skip them.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryRepository;
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository;
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddMemberViewModel_Factory implements Factory<AddMemberViewModel> {
  private final Provider<SchoolDirectoryRepository> dirRepoProvider;

  private final Provider<TransportCommonRepository> commonRepoProvider;

  private final Provider<FriendshipRepository> userRepoProvider;

  private final Provider<SessionManager> sessionProvider;

  public AddMemberViewModel_Factory(Provider<SchoolDirectoryRepository> dirRepoProvider,
      Provider<TransportCommonRepository> commonRepoProvider,
      Provider<FriendshipRepository> userRepoProvider, Provider<SessionManager> sessionProvider) {
    this.dirRepoProvider = dirRepoProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AddMemberViewModel get() {
    // Argument order follows the constructor: directory repository, transport common repository,
    // FriendshipRepository, then SessionManager; each is fetched from its provider on every call.
    return newInstance(dirRepoProvider.get(), commonRepoProvider.get(), userRepoProvider.get(), sessionProvider.get());
  }

  public static AddMemberViewModel_Factory create(
      Provider<SchoolDirectoryRepository> dirRepoProvider,
      Provider<TransportCommonRepository> commonRepoProvider,
      Provider<FriendshipRepository> userRepoProvider, Provider<SessionManager> sessionProvider) {
    return new AddMemberViewModel_Factory(dirRepoProvider, commonRepoProvider, userRepoProvider, sessionProvider);
  }

  public static AddMemberViewModel newInstance(SchoolDirectoryRepository dirRepo,
      TransportCommonRepository commonRepo, FriendshipRepository userRepo,
      SessionManager session) {
    return new AddMemberViewModel(dirRepo, commonRepo, userRepo, session);
  }
}
