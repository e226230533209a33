/*
 * Builds AnnouncementEditViewModel for Dagger. The factory holds a provider for the announcement
 * repository and one for the session manager. Each get() call reads both and passes them to
 * newInstance, which calls the view model constructor.
 */
package com.ralvavik.school.features.announcement.presentation.edit;

import com.ralvavik.school.features.announcement.data.AnnouncementRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnnouncementEditViewModel_Factory implements Factory<AnnouncementEditViewModel> {
  private final Provider<AnnouncementRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public AnnouncementEditViewModel_Factory(Provider<AnnouncementRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public AnnouncementEditViewModel get() {
    // The providers are read on every call, not stored at construction, so sharing of the
    // repository and session follows only from their scopes where they are bound.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static AnnouncementEditViewModel_Factory create(
      Provider<AnnouncementRepository> repoProvider, Provider<SessionManager> sessionProvider) {
    return new AnnouncementEditViewModel_Factory(repoProvider, sessionProvider);
  }

  public static AnnouncementEditViewModel newInstance(AnnouncementRepository repo,
      SessionManager session) {
    return new AnnouncementEditViewModel(repo, session);
  }
}
