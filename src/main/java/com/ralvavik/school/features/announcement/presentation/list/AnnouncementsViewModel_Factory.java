/*
 * Builds AnnouncementsViewModel instances for Dagger. The repository, session manager and
 * permissions store providers are held from construction. Each get() call pulls one object from
 * every provider and passes them to the view model constructor in that order.
 */
package com.ralvavik.school.features.announcement.presentation.list;

import com.ralvavik.school.features.announcement.data.AnnouncementRepository;
import com.ralvavik.school.features.permissions.PermissionsStore;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnnouncementsViewModel_Factory implements Factory<AnnouncementsViewModel> {
  private final Provider<AnnouncementRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  private final Provider<PermissionsStore> permissionsProvider;

  public AnnouncementsViewModel_Factory(Provider<AnnouncementRepository> repoProvider,
      Provider<SessionManager> sessionProvider, Provider<PermissionsStore> permissionsProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
    this.permissionsProvider = permissionsProvider;
  }

  @Override
  public AnnouncementsViewModel get() {
    // Every call creates a new view model. Whether the three dependencies are shared between calls
    // depends on how the supplied providers are scoped, not on this class.
    return newInstance(repoProvider.get(), sessionProvider.get(), permissionsProvider.get());
  }

  public static AnnouncementsViewModel_Factory create(
      Provider<AnnouncementRepository> repoProvider, Provider<SessionManager> sessionProvider,
      Provider<PermissionsStore> permissionsProvider) {
    return new AnnouncementsViewModel_Factory(repoProvider, sessionProvider, permissionsProvider);
  }

  /**
   * Static path for callers that already hold all three dependencies. It skips the providers
   * entirely.
   */
  public static AnnouncementsViewModel newInstance(AnnouncementRepository repo,
      SessionManager session, PermissionsStore permissions) {
    return new AnnouncementsViewModel(repo, session, permissions);
  }
}
