/*
 * Creates ProfileViewModel objects from four injected dependencies: a SessionManager, a
 * SavedUsersManager, an AuthRepository and a ProfileRepository. The providers are kept in fields,
 * and each get() fetches one value from every provider before building a new view model through
 * newInstance. The static create and newInstance let the graph obtain the factory, or build the
 * view model directly from values it has already resolved.
 */
package com.ralvavik.school.features.profile.presentation;

import com.ralvavik.school.features.auth.domain.repository.AuthRepository;
import com.ralvavik.school.features.profile.domain.repository.ProfileRepository;
import com.ralvavik.school.session.SavedUsersManager;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<SessionManager> sessionProvider;

  private final Provider<SavedUsersManager> savedUsersProvider;

  private final Provider<AuthRepository> authProvider;

  private final Provider<ProfileRepository> profileRepoProvider;

  public ProfileViewModel_Factory(Provider<SessionManager> sessionProvider,
      Provider<SavedUsersManager> savedUsersProvider, Provider<AuthRepository> authProvider,
      Provider<ProfileRepository> profileRepoProvider) {
    this.sessionProvider = sessionProvider;
    this.savedUsersProvider = savedUsersProvider;
    this.authProvider = authProvider;
    this.profileRepoProvider = profileRepoProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Each call yields a fresh ProfileViewModel. The last argument is typed as the
    // ProfileRepository interface, so the view model receives whichever implementation is bound to
    // that type.
    return newInstance(sessionProvider.get(), savedUsersProvider.get(), authProvider.get(), profileRepoProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<SessionManager> sessionProvider,
      Provider<SavedUsersManager> savedUsersProvider, Provider<AuthRepository> authProvider,
      Provider<ProfileRepository> profileRepoProvider) {
    return new ProfileViewModel_Factory(sessionProvider, savedUsersProvider, authProvider, profileRepoProvider);
  }

  public static ProfileViewModel newInstance(SessionManager session, SavedUsersManager savedUsers,
      AuthRepository auth, ProfileRepository profileRepo) {
    return new ProfileViewModel(session, savedUsers, auth, profileRepo);
  }
}
