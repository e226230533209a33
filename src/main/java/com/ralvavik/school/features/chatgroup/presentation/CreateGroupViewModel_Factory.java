/*
 * Builds CreateGroupViewModel objects for Dagger from five dependencies: the chat group
 * repository, the friendship repository, the school directory repository, the transport common
 * repository and the session manager. The constructor stores the providers, and they are resolved
 * only in get(), which calls newInstance; that method in turn calls the view model constructor
 * with the arguments in the same order. create() builds the factory from providers, and
 * newInstance() can be called directly with resolved values.
 */
package com.ralvavik.school.features.chatgroup.presentation;

import com.ralvavik.school.features.chatgroup.data.SchoolDirectoryRepository;
import com.ralvavik.school.features.chatgroup.data.repository.ChatGroupRepository;
import com.ralvavik.school.features.friends.data.repository.FriendshipRepository;
import com.ralvavik.school.features.transportcommon.data.TransportCommonRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateGroupViewModel_Factory implements Factory<CreateGroupViewModel> {
  private final Provider<ChatGroupRepository> groupRepoProvider;

  private final Provider<FriendshipRepository> userRepoProvider;

  private final Provider<SchoolDirectoryRepository> dirRepoProvider;

  private final Provider<TransportCommonRepository> commonRepoProvider;

  private final Provider<SessionManager> sessionProvider;

  public CreateGroupViewModel_Factory(Provider<ChatGroupRepository> groupRepoProvider,
      Provider<FriendshipRepository> userRepoProvider,
      Provider<SchoolDirectoryRepository> dirRepoProvider,
      Provider<TransportCommonRepository> commonRepoProvider,
      Provider<SessionManager> sessionProvider) {
    this.groupRepoProvider = groupRepoProvider;
    this.userRepoProvider = userRepoProvider;
    this.dirRepoProvider = dirRepoProvider;
    this.commonRepoProvider = commonRepoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public CreateGroupViewModel get() {
    // Every get() resolves all five providers in order, group repository first and session manager
    // last, and returns a fresh CreateGroupViewModel built from them.
    return newInstance(groupRepoProvider.get(), userRepoProvider.get(), dirRepoProvider.get(), commonRepoProvider.get(), sessionProvider.get());
  }

  public static CreateGroupViewModel_Factory create(
      Provider<ChatGroupRepository> groupRepoProvider,
      Provider<FriendshipRepository> userRepoProvider,
      Provider<SchoolDirectoryRepository> dirRepoProvider,
      Provider<TransportCommonRepository> commonRepoProvider,
      Provider<SessionManager> sessionProvider) {
    return new CreateGroupViewModel_Factory(groupRepoProvider, userRepoProvider, dirRepoProvider, commonRepoProvider, sessionProvider);
  }

  public static CreateGroupViewModel newInstance(ChatGroupRepository groupRepo,
      FriendshipRepository userRepo, SchoolDirectoryRepository dirRepo,
      TransportCommonRepository commonRepo, SessionManager session) {
    // Argument order must stay in step with the CreateGroupViewModel constructor; changing one
    // requires changing the other.
    return new CreateGroupViewModel(groupRepo, userRepo, dirRepo, commonRepo, session);
  }
}
