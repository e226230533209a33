/*
 * Builds StorageViewModel instances for Dagger: get() pulls a Context and a MediaSettings from
 * their providers on every call and passes them to the constructor through newInstance.
 */
package com.ralvavik.school.features.settings.presentation;

import android.content.Context;

import com.ralvavik.school.core.media.MediaSettings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageViewModel_Factory implements Factory<StorageViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<MediaSettings> mediaSettingsProvider;

  public StorageViewModel_Factory(Provider<Context> contextProvider,
      Provider<MediaSettings> mediaSettingsProvider) {
    this.contextProvider = contextProvider;
    this.mediaSettingsProvider = mediaSettingsProvider;
  }

  @Override
  public StorageViewModel get() {
    // Each call asks both providers again, so whether the Context or MediaSettings is shared
    // between view models depends on how those bindings are scoped.
    return newInstance(contextProvider.get(), mediaSettingsProvider.get());
  }

  public static StorageViewModel_Factory create(Provider<Context> contextProvider,
      Provider<MediaSettings> mediaSettingsProvider) {
    return new StorageViewModel_Factory(contextProvider, mediaSettingsProvider);
  }

  public static StorageViewModel newInstance(Context context, MediaSettings mediaSettings) {
    return new StorageViewModel(context, mediaSettings);
  }
}
