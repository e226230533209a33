/*
 * Creates NotificationsViewModel instances, each wired with a NotificationRepository and a
 * SessionManager. The factory stores both providers and resolves them only when get runs. create
 * matches the constructor, and newInstance accepts dependencies that are already resolved.
 */
package com.ralvavik.school.features.notifications.presentation;

import com.ralvavik.school.features.notifications.data.NotificationRepository;
import com.ralvavik.school.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<NotificationRepository> repoProvider;

  private final Provider<SessionManager> sessionProvider;

  public NotificationsViewModel_Factory(Provider<NotificationRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    this.repoProvider = repoProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // The repository is resolved before the session manager, matching the order of the view
    // model's constructor arguments.
    return newInstance(repoProvider.get(), sessionProvider.get());
  }

  public static NotificationsViewModel_Factory create(Provider<NotificationRepository> repoProvider,
      Provider<SessionManager> sessionProvider) {
    return new NotificationsViewModel_Factory(repoProvider, sessionProvider);
  }

  public static NotificationsViewModel newInstance(NotificationRepository repo,
      SessionManager session) {
    return new NotificationsViewModel(repo, session);
  }
}
