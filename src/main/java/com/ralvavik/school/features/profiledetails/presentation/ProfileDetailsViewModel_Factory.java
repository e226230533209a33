/*
 * Creates ProfileDetailsViewModel objects from a ProfileDetailsRepository and a SessionManager.
 * Both providers are stored at construction, and each get() reads one value from each, repository
 * first, then passes them to newInstance, which calls the view model constructor. The static
 * create and newInstance let other wiring build the factory or the view model without an existing
 * instance.
 */
package com.ralvavik.school.features.profiledetails.presentation;

import com.ralvavik.school.features.profiledetails.data.repository.ProfileDetailsRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileDetailsViewModel_Factory implements Factory<ProfileDetailsViewModel> {
  private final Provider<ProfileDetailsRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public ProfileDetailsViewModel_Factory(Provider<ProfileDetailsRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ProfileDetailsViewModel get() {
    // No caching happens here, so every call returns a distinct view model.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static ProfileDetailsViewModel_Factory create(
      Provider<ProfileDetailsRepository> repoProvider, Provider<SessionManager> sessionProvider) {
    return new ProfileDetailsViewModel_Factory(repoProvider, sessionProvider);
  }

  public static ProfileDetailsViewModel newInstance(ProfileDetailsRepository repo,
      SessionManager session) {
    return new ProfileDetailsViewModel(repo, session);
  }
}
