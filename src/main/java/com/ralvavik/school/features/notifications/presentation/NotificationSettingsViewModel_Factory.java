/*
 * Builds NotificationSettingsViewModel instances by asking repoProvider for a
 * NotificationRepository and passing it to the constructor. create wraps a provider in a new
 * factory, while newInstance takes the repository directly.
 */
package com.ralvavik.school.features.notifications.presentation;

import com.ralvavik.school.features.notifications.data.NotificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationSettingsViewModel_Factory implements Factory<NotificationSettingsViewModel> {
  private final Provider<NotificationRepository> repoProvider;

  public NotificationSettingsViewModel_Factory(Provider<NotificationRepository> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public NotificationSettingsViewModel get() {
    // The repository is resolved only when get runs, not when the factory is built, so each call
    // uses whatever instance the provider yields at that moment.
    return newInstance(repoProvider.get());
  }

  public static NotificationSettingsViewModel_Factory create(
      Provider<NotificationRepository> repoProvider) {
    return new NotificationSettingsViewModel_Factory(repoProvider);
  }

  public static NotificationSettingsViewModel newInstance(NotificationRepository repo) {
    return new NotificationSettingsViewModel(repo);
  }
}
