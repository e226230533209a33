/*
 * Builds AnnouncementDetailViewModel for Dagger from three dependencies: an announcement
 * repository, the session manager and a permissions store. The factory keeps one provider for
 * each, and get() reads all three in that order and passes them to newInstance. newInstance calls
 * the view model constructor with the arguments in the same order, so the two must stay aligned if
 * a dependency is added.
 */
package com.ralvavik.school.features.announcement.presentation.detail;

import com.ralvavik.school.features.announcement.data.AnnouncementRepository;
import com.ralvavik.school.features.permissions.PermissionsStore;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnnouncementDetailViewModel_Factory implements Factory<AnnouncementDetailViewModel> {
  private final Provider<AnnouncementRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<PermissionsStore> permissionsProvider;

  public AnnouncementDetailViewModel_Factory(Provider<AnnouncementRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<PermissionsStore> permissionsProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public AnnouncementDetailViewModel get() {
    // All three providers are queried again on each call. Whether the view models share a
    // repository, session or permissions store therefore depends only on how each is scoped where
    // it is bound.
    return newInstance(repoProvider.get(), sessionProvider.get(), permissionsProvider.get());
  }

  public static AnnouncementDetailViewModel_Factory create(
      Provider<AnnouncementRepository> repoProvider, Provider<SessionManager> sessionProvider,
      Provider<PermissionsStore> permissionsProvider) {
    return new AnnouncementDetailViewModel_Factory(repoProvider, sessionProvider, permissionsProvider);
  }

  public static AnnouncementDetailViewModel newInstance(AnnouncementRepository repo,
      SessionManager session, PermissionsStore permissions) {
    return new AnnouncementDetailViewModel(repo, session, permissions);
  }
}
